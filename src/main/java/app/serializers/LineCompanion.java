/*
 * Returns the shared LineSerializer singleton for Line values.
 */
package app.serializers;

public final class LineCompanion {
   public final o7.a_2 serializer() {
      return LineSerializer.INSTANCE;
   }
}
