/*
 * Converts TimetableEntry values, eighteen fields ranging from identifiers and times to status,
 * messages and vehicle type, to and from the form described by an eighteen-element descriptor.
 * Encoding checks the value and hands every field to TimetableEntry's write$Self. Decoding keeps
 * one local per field, reads elements in whatever index order input.j reports until -1, and passes
 * the values with a bit mask of what arrived to the TimetableEntry constructor. The registration
 * order, the decode switch, the constructor arguments and the array built by c all list the fields
 * in the same order.
 */
package app.serializers;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer;

import no.evralia.naa_app.widget.network.Direction;
import no.evralia.naa_app.widget.network.Line;
import no.evralia.naa_app.widget.network.MessageLevel;
import no.evralia.naa_app.widget.network.Status;
import no.evralia.naa_app.widget.network.TimetableEntry;
import no.evralia.naa_app.widget.network.VehicleType;

import s7.E_2;
import s7.P_2;
import s7.b0_2;

public final class TimetableEntrySerializer implements s7.z_2 {
   public static final TimetableEntrySerializer INSTANCE;
   private static final q7.e_2 descriptor;

   static {
      INSTANCE = new TimetableEntrySerializer();
      // Registration order defines indexes 0 to 17, from identifier through vehicleType, and every
      // element is registered with false. Inserting or moving one shifts every later index, mask
      // bit and c() slot.
      P_2 generatedDescriptor;
      (generatedDescriptor = new P_2("no.evralia.naa_app.widget.network.TimetableEntry", INSTANCE, 18)).l("identifier", false);
      generatedDescriptor.l("lineRef", false);
      generatedDescriptor.l("line", false);
      generatedDescriptor.l("name", false);
      generatedDescriptor.l("time", false);
      generatedDescriptor.l("newTime", false);
      generatedDescriptor.l("currentServerTime", false);
      generatedDescriptor.l("unknownDelay", false);
      generatedDescriptor.l("platform", false);
      generatedDescriptor.l("newPlatform", false);
      generatedDescriptor.l("status", false);
      generatedDescriptor.l("message", false);
      generatedDescriptor.l("messageColor", false);
      generatedDescriptor.l("messageLevel", false);
      generatedDescriptor.l("additionalServices", false);
      generatedDescriptor.l("direction", false);
      generatedDescriptor.l("stopPoint", false);
      generatedDescriptor.l("vehicleType", false);
      descriptor = generatedDescriptor;
   }

   @Override
   public final void a(U1.b_2 encoder, Object value) {
      TimetableEntry entry = (TimetableEntry) value;
      Intrinsics.checkNotNullParameter(entry, "value");
      q7.e_2 descriptor = TimetableEntrySerializer.descriptor;
      r7.a_2 output = encoder.d(descriptor);
      // write$Self writes into the output returned by encoder.d, and output.a runs only after it
      // returns, with the same descriptor.
      TimetableEntry.write$Self$app_productionRelease(entry, output, descriptor);
      output.a(descriptor);
   }

   @Override
   public final Object b(o1.c_2 decoder) {
      q7.e_2 descriptor = TimetableEntrySerializer.descriptor;
      o1.c_2 input = decoder.b(descriptor);
      // Slots 10, 13, 14, 15 and 17 of this array are read below, matching the element indexes of
      // status, messageLevel, additionalServices, direction and vehicleType.
      o7.a_2[] childSerializers = TimetableEntry.$childSerializers;
      String identifier = null;
      String lineRef = null;
      Line line = null;
      String name = null;
      LocalDateTime time = null;
      LocalDateTime newTime = null;
      LocalDateTime currentServerTime = null;
      String platform = null;
      String newPlatform = null;
      Status status = null;
      String message = null;
      Integer messageColor = null;
      MessageLevel messageLevel = null;
      List additionalServices = null;
      Direction direction = null;
      Integer stopPoint = null;
      VehicleType vehicleType = null;
      // Element i sets bit 1 << i, so the mask spans bits 0 to 17 and equals 262143 when all
      // eighteen elements arrive.
      int mask = 0;
      // A primitive that stays false when absent; the mask, not the value, tells the constructor
      // whether it was read.
      boolean unknownDelay = false;
      boolean reading = true;

      while (reading) {
         int index = input.j(descriptor);
         switch (index) {
         case -1:
            reading = false;
            continue;
         case 0:
            identifier = (String) input.s(descriptor, 0, b0_2.a, identifier);
            mask |= 1;
            continue;
         case 1:
            lineRef = (String) input.s(descriptor, 1, b0_2.a, lineRef);
            mask |= 2;
            continue;
         case 2:
            line = (Line) input.s(descriptor, 2, LineSerializer.INSTANCE, line);
            mask |= 4;
            continue;
         case 3:
            name = (String) input.s(descriptor, 3, b0_2.a, name);
            mask |= 8;
            continue;
         case 4:
            time = (LocalDateTime) input.s(descriptor, 4, LocalDateTimeIso8601Serializer.INSTANCE, time);
            mask |= 16;
            continue;
         case 5:
            newTime = (LocalDateTime) input.s(descriptor, 5, LocalDateTimeIso8601Serializer.INSTANCE, newTime);
            mask |= 32;
            continue;
         case 6:
            currentServerTime = (LocalDateTime) input.s(descriptor, 6, LocalDateTimeIso8601Serializer.INSTANCE, currentServerTime);
            mask |= 64;
            continue;
         case 7:
            // The only boolean element is read with f, matching the bare s7.e_2.a entry at slot 7
            // of c().
            unknownDelay = input.f(descriptor, 7);
            mask |= 128;
            continue;
         case 8:
            platform = (String) input.s(descriptor, 8, b0_2.a, platform);
            mask |= 256;
            continue;
         case 9:
            newPlatform = (String) input.s(descriptor, 9, b0_2.a, newPlatform);
            mask |= 512;
            continue;
         case 10:
            // Status is the only object field read with t, matching its unwrapped entry in c();
            // the other reference fields go through s and have p7.a_2.d-wrapped counterparts.
            status = (Status) input.t(descriptor, 10, childSerializers[10], status);
            mask |= 1024;
            continue;
         case 11:
            message = (String) input.s(descriptor, 11, b0_2.a, message);
            mask |= 2048;
            continue;
         case 12:
            // messageColor (12) and stopPoint (16) share E_2.a and stay null when absent.
            messageColor = (Integer) input.s(descriptor, 12, E_2.a, messageColor);
            mask |= 4096;
            continue;
         case 13:
            messageLevel = (MessageLevel) input.s(descriptor, 13, childSerializers[13], messageLevel);
            mask |= 8192;
            continue;
         case 14:
            additionalServices = (List) input.s(descriptor, 14, childSerializers[14], additionalServices);
            mask |= 16384;
            continue;
         case 15:
            direction = (Direction) input.s(descriptor, 15, childSerializers[15], direction);
            mask |= 32768;
            continue;
         case 16:
            stopPoint = (Integer) input.s(descriptor, 16, E_2.a, stopPoint);
            mask |= 65536;
            continue;
         case 17:
            vehicleType = (VehicleType) input.s(descriptor, 17, childSerializers[17], vehicleType);
            mask |= 131072;
            continue;
         }

         // An index outside 0 to 17 escapes the switch and throws o7.c_2 carrying that index.
         throw new o7.c_2(index);
      }

      input.z(descriptor);
      // Example: a payload holding only identifier, status and vehicleType gives mask 1 + 1024 +
      // 131072 = 132097, and every other field keeps its initial null or false.
      return new TimetableEntry(mask, identifier, lineRef, line, name, time, newTime, currentServerTime, unknownDelay,
            platform, newPlatform, status, message, messageColor, messageLevel, additionalServices, direction,
            stopPoint, vehicleType, null);
   }

   @Override
   public final o7.a_2[] c() {
      // Builds one serializer per element in descriptor order, wrapping every slot with p7.a_2.d
      // except status (10) and unknownDelay (7).
      o7.a_2[] childSerializers = TimetableEntry.$childSerializers;
      b0_2 stringSerializer = b0_2.a;
      o7.a_2 identifierSerializer = p7.a_2.d(stringSerializer);
      o7.a_2 lineRefSerializer = p7.a_2.d(stringSerializer);
      o7.a_2 lineSerializer = p7.a_2.d(LineSerializer.INSTANCE);
      o7.a_2 nameSerializer = p7.a_2.d(stringSerializer);
      LocalDateTimeIso8601Serializer timeSerializer = LocalDateTimeIso8601Serializer.INSTANCE;
      o7.a_2 time = p7.a_2.d(timeSerializer);
      o7.a_2 newTime = p7.a_2.d(timeSerializer);
      o7.a_2 currentServerTime = p7.a_2.d(timeSerializer);
      o7.a_2 platform = p7.a_2.d(stringSerializer);
      o7.a_2 newPlatform = p7.a_2.d(stringSerializer);
      o7.a_2 status = childSerializers[10];
      o7.a_2 message = p7.a_2.d(stringSerializer);
      E_2 intSerializer = E_2.a;
      o7.a_2 messageColor = p7.a_2.d(intSerializer);
      o7.a_2 messageLevel = p7.a_2.d(childSerializers[13]);
      o7.a_2 additionalServices = p7.a_2.d(childSerializers[14]);
      o7.a_2 direction = p7.a_2.d(childSerializers[15]);
      o7.a_2 stopPoint = p7.a_2.d(intSerializer);
      o7.a_2 vehicleType = p7.a_2.d(childSerializers[17]);
      // s7.e_2.a fills slot 7, the boolean unknownDelay, without being built into a local
      // beforehand.
      return new o7.a_2[]{identifierSerializer, lineRefSerializer, lineSerializer, nameSerializer, time, newTime,
            currentServerTime, s7.e_2.a, platform, newPlatform, status, message, messageColor, messageLevel,
            additionalServices, direction, stopPoint, vehicleType};
   }

   @Override
   public final q7.e_2 d() {
      return descriptor;
   }
}
