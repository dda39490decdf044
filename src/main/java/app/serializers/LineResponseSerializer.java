/*
 * Converts LineResponse values, a list of lines plus an updatedAt timestamp, to and from the form
 * described by a two-element descriptor. Encoding hands the fields to LineResponse's write$Self.
 * Decoding loops over element indexes until -1, filling lines through
 * LineResponse.$childSerializers[0] and updatedAt through the ISO-8601 LocalDateTime serializer,
 * and records which ones arrived in a bit mask handed to the constructor.
 */
package app.serializers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer;

import no.evralia.naa_app.widget.network.LineResponse;

import s7.P_2;

public final class LineResponseSerializer implements s7.z_2 {
   public static final LineResponseSerializer INSTANCE;
   private static final q7.e_2 descriptor;

   static {
      INSTANCE = new LineResponseSerializer();
      // Both elements are registered with false, unlike FilterItem's two. Their order sets index 0
      // for lines and 1 for updatedAt.
      P_2 generatedDescriptor;
      (generatedDescriptor = new P_2("no.evralia.naa_app.widget.network.LineResponse", INSTANCE, 2)).l("lines", false);
      generatedDescriptor.l("updatedAt", false);
      descriptor = generatedDescriptor;
   }

   @Override
   public final void a(U1.b_2 encoder, Object value) {
      LineResponse response = (LineResponse) value;
      Intrinsics.checkNotNullParameter(response, "value");
      q7.e_2 descriptor = LineResponseSerializer.descriptor;
      r7.a_2 output = encoder.d(descriptor);
      LineResponse.write$Self$app_productionRelease(response, output, descriptor);
      output.a(descriptor);
   }

   @Override
   public final Object b(o1.c_2 decoder) {
      q7.e_2 descriptor = LineResponseSerializer.descriptor;
      o1.c_2 input = decoder.b(descriptor);
      // The list serializer comes from LineResponse's own array, so decoding and c() read the same
      // slot for element 0.
      o7.a_2[] childSerializers = LineResponse.$childSerializers;
      int mask = 0;
      List lines = null;
      LocalDateTime updatedAt = null;
      boolean reading = true;

      while (reading) {
         int index = input.j(descriptor);
         switch (index) {
         case -1:
            reading = false;
            continue;
         case 0:
            lines = (List) input.t(descriptor, 0, childSerializers[0], lines);
            mask |= 1;
            continue;
         case 1:
            updatedAt = (LocalDateTime) input.t(descriptor, 1, LocalDateTimeIso8601Serializer.INSTANCE, updatedAt);
            mask |= 2;
            continue;
         default:
            throw new o7.c_2(index);
         }
      }

      input.z(descriptor);
      // Input carrying only updatedAt yields mask 2, and lines reaches the constructor as null.
      return new LineResponse(mask, lines, updatedAt, null);
   }

   @Override
   public final o7.a_2[] c() {
      return new o7.a_2[]{LineResponse.$childSerializers[0], LocalDateTimeIso8601Serializer.INSTANCE};
   }

   @Override
   public final q7.e_2 d() {
      return descriptor;
   }
}
