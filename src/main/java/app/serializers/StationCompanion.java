/*
 * Returns the shared StationSerializer singleton as this type's serializer.
 */
package app.serializers;

public final class StationCompanion{
    public final o7.a_2 serializer(){
        StationSerializer serializer = StationSerializer.INSTANCE;
        return serializer;
    }

}
