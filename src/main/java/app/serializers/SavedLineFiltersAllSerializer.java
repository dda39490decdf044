/*
 * Serializes and deserializes SavedLineFiltersAll, whose only element is a list named
 * lineFiltersForStations, through one shared instance. The static block builds the descriptor
 * once. Encoding wraps SavedLineFiltersAll's own write routine between opening and closing a
 * structure. Decoding loops over element indexes until -1, and any index other than 0 fails.
 */
package app.serializers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import no.evralia.naa_app.widget.network.SavedLineFiltersAll;

import s7.P_2;

public final class SavedLineFiltersAllSerializer implements s7.z_2{
    public static final SavedLineFiltersAllSerializer INSTANCE;

    static {
        INSTANCE = new SavedLineFiltersAllSerializer();
        P_2 serialObj = new P_2("no.evralia.naa_app.widget.network.SavedLineFiltersAll", INSTANCE, 1);
        serialObj.l("lineFiltersForStations", false);
        descriptor = serialObj;
    }

    /**
     * This is declared after the static block, which assigns it. Java allows that assignment by
     * simple name in the initializer.
     */
    private static final q7.e_2 descriptor;

    @Override
    public o7.a_2[] c(){
        return  new o7.a_2[]{SavedLineFiltersAll.$childSerializers[0]};
    }

    @Override
    public void a(U1.b_2 encoder, Object value){
        SavedLineFiltersAll obj = (SavedLineFiltersAll)value;
        Intrinsics.checkNotNullParameter(obj,"value");
        q7.e_2 desc = descriptor;
        r7.a_2 output = encoder.d(desc);
        SavedLineFiltersAll.write$Self$app_productionRelease(obj,output,desc);
        output.a(desc);
    }

    @Override
    public q7.e_2 d(){
        return descriptor;
    }

    @Override
    public Object b(o1.c_2 decoder){
        q7.e_2 desc = descriptor;
        o1.c_2 input = decoder.b(desc);
        o7.a_2[] childSerializers = SavedLineFiltersAll.$childSerializers;
        List lineFiltersForStation=null;
        boolean loop = true;
        int index = 0;
        while(loop){
            int decodeElementIndex = input.j(desc);
            if (decodeElementIndex != -1){
                if (decodeElementIndex == 0){
                    lineFiltersForStation = (List)input.t(desc, 0,childSerializers[0],lineFiltersForStation);
                    // A plain assignment is enough because there is only one field: the mask
                    // becomes 1 once the list is read, and stays 0 if the list never arrives.
                    index = 1;
                }else{
                    throw new o7.c_2(decodeElementIndex);
                }
            }else{
                loop = false;
            }
        }
        input.z(desc);
        // If the input held no element, the mask is 0 and the list is null, and both are passed to
        // the constructor as they are.
        return new SavedLineFiltersAll(index,lineFiltersForStation,null);
    }
}
