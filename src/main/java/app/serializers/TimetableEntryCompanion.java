/*
 * Returns the shared TimetableEntrySerializer singleton for TimetableEntry values.
 */
package app.serializers;

public final class TimetableEntryCompanion {
   public final o7.a_2 serializer() {
      return TimetableEntrySerializer.INSTANCE;
   }
}
