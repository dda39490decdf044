/*
 * Returns the shared LineResponseSerializer singleton for LineResponse values.
 */
package app.serializers;

public final class LineResponseCompanion {
   public final o7.a_2 serializer() {
      return LineResponseSerializer.INSTANCE;
   }
}
