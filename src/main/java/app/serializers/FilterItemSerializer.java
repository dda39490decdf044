/*
 * Converts FilterItem values to and from the form described by a two-element descriptor that holds
 * direction and lineRef as strings. Encoding hands the fields to FilterItem's write$Self. Decoding
 * reads elements by index until -1, records each one seen in a bit mask and passes that mask with
 * the values to the FilterItem constructor.
 */
package app.serializers;

import kotlin.jvm.internal.Intrinsics;

import no.evralia.naa_app.widget.network.FilterItem;

import s7.P_2;
import s7.b0_2;

public final class FilterItemSerializer implements s7.z_2 {
   public static final FilterItemSerializer INSTANCE;
   private static final q7.e_2 descriptor;

   static {
      INSTANCE = new FilterItemSerializer();
      // Registration order fixes the indexes used by the decode switch and by c(): direction is 0
      // and lineRef is 1. Both are registered with true.
      P_2 generatedDescriptor;
      (generatedDescriptor = new P_2("no.evralia.naa_app.widget.network.FilterItem", INSTANCE, 2)).l("direction", true);
      generatedDescriptor.l("lineRef", true);
      descriptor = generatedDescriptor;
   }

   @Override
   public final void a(U1.b_2 encoder, Object value) {
      FilterItem item = (FilterItem) value;
      Intrinsics.checkNotNullParameter(item, "value");
      q7.e_2 descriptor = FilterItemSerializer.descriptor;
      r7.a_2 output = encoder.d(descriptor);
      FilterItem.write$Self$app_productionRelease(item, output, descriptor);
      output.a(descriptor);
   }

   @Override
   public final Object b(o1.c_2 decoder) {
      q7.e_2 descriptor = FilterItemSerializer.descriptor;
      o1.c_2 input = decoder.b(descriptor);
      boolean reading = true;
      // Bit i is set when element i is read, so reading only lineRef leaves mask at 2 and reading
      // both gives 3.
      int mask = 0;
      String direction = null;
      String lineRef = null;

      while (reading) {
         int index = input.j(descriptor);
         switch (index) {
         case -1:
            reading = false;
            continue;
         case 0:
            direction = (String) input.s(descriptor, 0, b0_2.a, direction);
            mask |= 1;
            continue;
         case 1:
            lineRef = (String) input.s(descriptor, 1, b0_2.a, lineRef);
            mask |= 2;
            continue;
         // Any other index throws o7.c_2 carrying that index.
         default:
            throw new o7.c_2(index);
         }
      }

      input.z(descriptor);
      return new FilterItem(mask, direction, lineRef, null);
   }

   @Override
   public final o7.a_2[] c() {
      b0_2 stringSerializer = b0_2.a;
      return new o7.a_2[]{p7.a_2.d(stringSerializer), p7.a_2.d(stringSerializer)};
   }

   @Override
   public final q7.e_2 d() {
      return descriptor;
   }
}
