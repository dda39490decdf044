/*
 * Returns the shared SavedLineFiltersForStationSerializer singleton as the serializer for this
 * type.
 */
package app.serializers;

public final class SavedLineFiltersForStationCompanion {
    public final o7.a_2 serializer(){
        SavedLineFiltersForStationSerializer serializer = SavedLineFiltersForStationSerializer.INSTANCE;
        return serializer;
    }
}
