/*
 * Encodes and decodes Station, made of two string elements, id and name, through one shared
 * instance. The descriptor is built in the static block and used in both directions. Decoding
 * collects each element by index until -1 and records which ones appeared in a bit mask that goes
 * to the Station constructor.
 */
package app.serializers;

import kotlin.jvm.internal.Intrinsics;

import no.evralia.naa_app.widget.network.Station;

import s7.P_2;
import s7.b0_2;

public final class StationSerializer implements s7.z_2{
    public static final StationSerializer INSTANCE;

    static{
        INSTANCE = new StationSerializer();
        P_2 serialObj = new P_2("no.evralia.naa_app.widget.network.Station",INSTANCE, 2);
        serialObj.l("id",false);
        serialObj.l("name",false);
        descriptor = serialObj;
    }

    private static final q7.e_2 descriptor;

    @Override
    public o7.a_2[] c(){
        o7.a_2[] serializers = new o7.a_2[2];
        // The chained assignment stores b0_2.a in both slots, one for id and one for name.
        serializers[1] = serializers[0] = b0_2.a;
        return serializers;
    }

    @Override
    public void a(U1.b_2 encoder, Object value){
        Station obj = (Station)value;
        Intrinsics.checkNotNullParameter(obj,"value");
        q7.e_2 desc = descriptor;
        r7.a_2 output = encoder.d(desc);
        Station.write$Self$app_productionRelease(obj, output, desc);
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
        boolean loop = true;
        String str2 = null;
        String str = null;
        int index = 0;
        while(loop){
            int decodeElementIndex = input.j(desc);
            if (decodeElementIndex != -1){
                if(decodeElementIndex != 0){
                    if (decodeElementIndex != 1){
                        throw new o7.c_2(decodeElementIndex);
                    }
                    // Only index 1 reaches this line, because every other nonzero index has
                    // already thrown; this reads the name value.
                    str2 = input.x(desc,1);
                    index |= 2;
                }else{
                   str = input.x(desc,0);
                    index |= 1;
                }
            }else {
                loop = false;
            }
        }
        input.z(desc);
        // id (str, bit value 1) comes before name (str2, bit value 2) in the constructor, so both
        // present give a mask of 3.
        return new Station(index, str, str2, null);
    }
}
