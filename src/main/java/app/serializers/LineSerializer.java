/*
 * Converts Line values, a name plus three integer colour fields, to and from the form described by
 * a four-element descriptor. Encoding hands the fields to Line's write$Self. Decoding reads
 * elements by index until -1, using x for the name and p for each int, and passes a bit mask of
 * the elements seen to the Line constructor.
 */
package app.serializers;

import kotlin.jvm.internal.Intrinsics;

import no.evralia.naa_app.widget.network.Line;

import s7.E_2;
import s7.P_2;
import s7.b0_2;

public final class LineSerializer implements s7.z_2 {
   public static final LineSerializer INSTANCE;
   private static final q7.e_2 descriptor;

   static {
      INSTANCE = new LineSerializer();
      // Registration order sets the indexes: name is 0, textColor 1, backgroundColor 2 and
      // borderColor 3. All four are registered with false.
      P_2 generatedDescriptor;
      (generatedDescriptor = new P_2("no.evralia.naa_app.widget.network.Line", INSTANCE, 4)).l("name", false);
      generatedDescriptor.l("textColor", false);
      generatedDescriptor.l("backgroundColor", false);
      generatedDescriptor.l("borderColor", false);
      descriptor = generatedDescriptor;
   }

   @Override
   public final void a(U1.b_2 encoder, Object value) {
      Line line = (Line) value;
      Intrinsics.checkNotNullParameter(line, "value");
      q7.e_2 descriptor = LineSerializer.descriptor;
      r7.a_2 output = encoder.d(descriptor);
      Line.write$Self$app_productionRelease(line, output, descriptor);
      output.a(descriptor);
   }

   @Override
   public final Object b(o1.c_2 decoder) {
      q7.e_2 descriptor = LineSerializer.descriptor;
      o1.c_2 input = decoder.b(descriptor);
      int mask = 0;
      // Colour fields stay 0 and name stays null when their element never arrives; the mask tells
      // the constructor which ones did.
      int textColor = 0;
      int backgroundColor = 0;
      int borderColor = 0;
      String name = null;
      boolean reading = true;

      while (reading) {
         int index = input.j(descriptor);
         switch (index) {
         case -1:
            reading = false;
            continue;
         case 0:
            name = input.x(descriptor, 0);
            mask |= 1;
            continue;
         case 1:
            textColor = input.p(descriptor, 1);
            mask |= 2;
            continue;
         case 2:
            backgroundColor = input.p(descriptor, 2);
            mask |= 4;
            continue;
         case 3:
            borderColor = input.p(descriptor, 3);
            // The bit value doubles with each index, so reading all four elements gives mask 1 + 2
            // + 4 + 8 = 15.
            mask |= 8;
            continue;
         default:
            throw new o7.c_2(index);
         }
      }

      input.z(descriptor);
      return new Line(mask, name, textColor, backgroundColor, borderColor, null);
   }

   @Override
   public final o7.a_2[] c() {
      // Entries follow the descriptor order, and none is wrapped by p7.a_2.d, matching the direct
      // x and p reads in b.
      o7.a_2[] serializers = new o7.a_2[4];
      serializers[0] = b0_2.a;
      E_2 intSerializer = E_2.a;
      serializers[1] = intSerializer;
      serializers[2] = intSerializer;
      serializers[3] = intSerializer;
      return serializers;
   }

   @Override
   public final q7.e_2 d() {
      return descriptor;
   }
}
