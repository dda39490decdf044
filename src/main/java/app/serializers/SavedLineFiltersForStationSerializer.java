/*
 * Handles the four-element SavedLineFiltersForStation record: a list and stationId, followed by
 * activeFilterName and lastUsedFilterName. The singleton and its descriptor are built once in the
 * static block. Encoding calls SavedLineFiltersForStation's own write routine inside an opened
 * structure. Decoding reads elements in whatever order the input gives them until it gets -1. It
 * keeps each value and sets one mask bit per field, then builds the record from the mask and the
 * four values.
 */
package app.serializers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import no.evralia.naa_app.widget.network.SavedLineFiltersForStation;

import s7.P_2;
import s7.b0_2;

public final class SavedLineFiltersForStationSerializer implements s7.z_2{
    public static final SavedLineFiltersForStationSerializer INSTANCE;
    private static final q7.e_2 descriptor;

    static{
        INSTANCE = new SavedLineFiltersForStationSerializer();
        P_2 serialObj = new P_2("no.evralia.naa_app.widget.network.SavedLineFiltersForStation",INSTANCE, 4);
        serialObj.l("lineFiltersForStation", false);
        serialObj.l("stationId", false);
        // Only the two name elements get true here, and they are also the two that c() wraps with
        // p7.a_2.d; the first two elements get false.
        serialObj.l("activeFilterName", true);
        serialObj.l("lastUsedFilterName", true);
        descriptor = serialObj;
    }

    @Override
    public o7.a_2[] c(){
        o7.a_2 lineFiltersSerializer = SavedLineFiltersForStation.$childSerializers[0];
        b0_2 stringSerializer = b0_2.a;
        // Element 0 reuses the record's own list serializer. Element 1 uses b0_2.a directly, while
        // elements 2 and 3 wrap it with p7.a_2.d. The order must match the indexes that b()
        // switches on.
        return new o7.a_2[]{lineFiltersSerializer, stringSerializer, p7.a_2.d(stringSerializer),p7.a_2.d(stringSerializer)};
    }

    @Override
    public void a(U1.b_2 encoder, Object value){
        SavedLineFiltersForStation obj = (SavedLineFiltersForStation)value;
        Intrinsics.checkNotNullParameter(obj,"value");
        q7.e_2 desc = descriptor;
        r7.a_2 output = encoder.d(desc);
        SavedLineFiltersForStation.write$Self$app_productionRelease(obj,output,desc);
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
        int index = 0;
        boolean loop = true;
        List lineFiltersForStation = null;
        o7.a_2[] childSerializers = SavedLineFiltersForStation.$childSerializers;
        String stationId = null;
        String activeFilterName = null;
        String lastUsedFilterName=null;
        while(loop){
            int decodeElementIndex = input.j(desc);
            if (decodeElementIndex != -1){
                if (decodeElementIndex != 0){
                    if (decodeElementIndex != 1){
                        if (decodeElementIndex != 2){
                            if (decodeElementIndex != 3){
                                throw new o7.c_2(decodeElementIndex);
                            }else{
                                // stationId is read with x(), but the two name fields are read
                                // with s(), which takes b0_2.a and the previous value, and they
                                // may stay null.
                                lastUsedFilterName = (String)input.s(desc,3,b0_2.a, lastUsedFilterName);
                                // lastUsedFilterName sets bit value 8, and the other fields set 1,
                                // 2 and 4, so all four fields present give a mask of 15.
                                index |= 8;
                            }
                        }else{
                            activeFilterName = (String)input.s(desc,2,b0_2.a, activeFilterName);
                            index |= 4;
                        }
                    }else{
                        stationId = input.x(desc,1);
                        index |= 2;
                    }
                }else {
                    lineFiltersForStation = (List)input.t(desc, 0, childSerializers[0], lineFiltersForStation);
                    index |= 1;
                }
            }else{
                loop = false;
            }
        }
        input.z(desc);
        // For example, input with only the list and stationId gives a mask of 3 and leaves both
        // names null.
        return new SavedLineFiltersForStation(index,lineFiltersForStation, stationId, activeFilterName,lastUsedFilterName, null);
    }
}
