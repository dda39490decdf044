package app.serializers;

public final class SavedLineFiltersAllCompanion {
    public final o7.a_2 serializer(){
        // Always returns the shared INSTANCE; no serializer is built per call.
        SavedLineFiltersAllSerializer serializer = SavedLineFiltersAllSerializer.INSTANCE;
        return serializer;
    }
}
