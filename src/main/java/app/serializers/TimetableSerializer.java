/*
 * Converts Timetable records to and from a structured format. A record has four elements:
 * stationRef, departures, arrivals and updatedAt. One shared instance owns the descriptor built in
 * the static block. Encoding wraps Timetable's own field-writing routine in an opened and closed
 * structure. Decoding reads element indexes until -1, stores each value and sets one mask bit per
 * field, then builds the Timetable. The element order in the descriptor, in c() and in the switch
 * in b() must stay the same.
 */
package app.serializers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer;

import no.evralia.naa_app.widget.network.Timetable;

import s7.P_2;
import s7.b0_2;

public final class TimetableSerializer implements s7.z_2 {
    public static final TimetableSerializer INSTANCE;
    private static final q7.e_2 descriptor;

    static {
        INSTANCE = new TimetableSerializer();
        P_2 serialObj = new P_2("no.evralia.naa_app.widget.network.Timetable",INSTANCE,4);
        // stationRef is the only element given true here, and it is also the only one that c()
        // wraps with p7.a_2.d.
        serialObj.l("stationRef",true);
        serialObj.l("departures",false);
        serialObj.l("arrivals",false);
        serialObj.l("updatedAt",false);
        descriptor = serialObj;
    }

    @Override
    public o7.a_2[] c() {
        o7.a_2[] childSerializers = Timetable.$childSerializers;
        // childSerializers[0] is not used. stationRef is wrapped from b0_2.a, and updatedAt uses
        // LocalDateTimeIso8601Serializer.INSTANCE.
        return new o7.a_2[]{p7.a_2.d(b0_2.a),childSerializers[1],childSerializers[2], LocalDateTimeIso8601Serializer.INSTANCE};
    }

    @Override
    public void a(U1.b_2 encoder,Object value) {
        Timetable obj = (Timetable)value;
        Intrinsics.checkNotNullParameter(obj,"value");
        q7.e_2 desc = descriptor;
        r7.a_2 output = encoder.d(desc);
        Timetable.write$Self$app_productionRelease(obj, output, desc);
        output.a(desc);
    }

    @Override
    public q7.e_2 d(){
        return descriptor;
    }

    @Override
    public Object b(o1.c_2 decoder) {
        q7.e_2 desc = descriptor;
        o1.c_2 input = decoder.b(desc);
        int index = 0;
        boolean loop = true;
        o7.a_2[] childSerializers = Timetable.$childSerializers;
        String str = null;
        List departures = null;
        List arraivals = null;
        LocalDateTime updatedAt = null;
        while (loop) {
            int decodeElementIndex = input.j(desc);
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        if (decodeElementIndex != 2) {
                            if (decodeElementIndex != 3) {
                                throw new o7.c_2(decodeElementIndex);
                            }
                            // updatedAt is read as a LocalDateTime with kotlinx-datetime's ISO
                            // 8601 serializer, the same one c() lists for index 3, so encoding and
                            // decoding agree.
                            updatedAt = (LocalDateTime)input.t(desc,3, LocalDateTimeIso8601Serializer.INSTANCE, updatedAt);
                            index |= 8;
                        } else {
                            // departures and arrivals take their list serializers from slots 1 and
                            // 2 of Timetable.$childSerializers.
                            arraivals = (List)input.t(desc,2,childSerializers[2],arraivals);
                            index |= 4;
                        }
                    } else {
                        departures = (List)input.t(desc,1,childSerializers[1],departures);
                        index |= 2;
                    }
                } else {
                        // stationRef is read through s() with b0_2.a and may stay null. For
                        // example, input that carries only the other three fields ends with a mask
                        // of 14.
                        str = (String)input.s(desc, 0, b0_2.a, str);
                        index |= 1;
                }
            } else {
                loop = false;
            }

        }
        input.z(desc);
        return new Timetable(index,str,departures,arraivals,updatedAt,null);
    }
        }
