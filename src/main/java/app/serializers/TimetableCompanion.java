/*
 * Returns the shared TimetableSerializer singleton as the serializer for Timetable.
 */
package app.serializers;

public final class TimetableCompanion {
    public final o7.a_2 serializer(){
        return TimetableSerializer.INSTANCE;
    }
}
