/*
 * Converts SavedLineFilter objects to and from a structured format through one shared singleton.
 * The static initializer builds a descriptor that names two elements, lineFilters and filterName,
 * and the encoding and decoding paths both use it. Encoding opens a structure, lets
 * SavedLineFilter write its own fields, then closes the structure. Decoding reads element indexes
 * until -1, sets one bit in a mask for each field seen, and passes the mask and values to a
 * SavedLineFilter constructor.
 */
package app.serializers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import no.evralia.naa_app.widget.network.SavedLineFilter;

import s7.P_2;
import s7.b0_2;

public final class SavedLineFilterSerializer implements s7.z_2{
    public static final SavedLineFilterSerializer INSTANCE;
    private static final q7.e_2 descriptor;

    static {
        SavedLineFilterSerializer serializerObj = new SavedLineFilterSerializer();
        INSTANCE = serializerObj;
        // The element count of 2 and the order of the l() calls below fix indexes 0 and 1, which
        // c() and the switch in b() must follow.
        P_2 serialObj = new P_2("no.evralia.naa_app.widget.network.SavedLineFilter", serializerObj, 2);
        serialObj.l("lineFilters", false);
        serialObj.l("filterName", false);
        descriptor = serialObj;
    }

    @Override
    public o7.a_2[] c(){
        // Index 0 uses the list serializer that SavedLineFilter supplies, and index 1 uses b0_2.a,
        // the serializer b() uses for the String filterName.
        return new o7.a_2[]{SavedLineFilter.$childSerializers[0], b0_2.a};
    }

    @Override
    public void a(U1.b_2 encoder, Object value){
        SavedLineFilter obj = (SavedLineFilter)value;
        Intrinsics.checkNotNullParameter(obj,"value");
        q7.e_2 desc = descriptor;
        r7.a_2 output = encoder.d(desc);
        SavedLineFilter.write$Self$app_productionRelease(obj, output, desc);
        output.a(desc);
    }

    @Override
    public q7.e_2 d( ){
    return descriptor;
    }

    @Override
    public Object b(o1.c_2 decoder){
        q7.e_2 desc = descriptor;
        o1.c_2 input = decoder.b(desc);
        o7.a_2[] childSerializers = SavedLineFilter.$childSerializers;
        List lineFilters = null;
        int index = 0;
        boolean loop = true;
        String filterName = null;
        // Read elements until the decoder signals the end of the structure (-1)
        while (loop) {
            int decodeElementIndex = input.j(desc);
            if (decodeElementIndex != -1){
                if (decodeElementIndex != 0){
                    if (decodeElementIndex != 1){
                        // Any index other than -1, 0 or 1 stops decoding with o7.c_2, which
                        // carries that index.
                        throw new o7.c_2(decodeElementIndex);
                    }else{
                        filterName = input.x(desc, 1);
                        // Bit value 2 marks filterName as read and bit value 1 marks lineFilters,
                        // so a complete input gives a mask of 3.
                        index|=2;
                    }
                }else {
                    lineFilters = (List)input.t(desc, 0,childSerializers[0],lineFilters);
                    index |= 1;
                }
            }else {
                loop = false;
            }
        }
        input.z(desc);
        // The mask is passed with the values. For example, if only filterName was read, index is 2
        // and lineFilters is still null.
        return new SavedLineFilter(index, lineFilters, filterName, null);
    }
}
