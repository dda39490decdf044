/*
 * Returns the shared SavedLineFilterSerializer singleton as this type's serializer.
 */
package app.serializers;

public final class SavedLineFilterCompanion {
    public final o7.a_2 serializer(){
        SavedLineFilterSerializer serializer = SavedLineFilterSerializer.INSTANCE;
        return serializer;
    }
}
