/*
 * Runs one of several actions, chosen by the kind value given at construction, with first and
 * second holding the two objects that action works on. Kind 0 removes a finished job's entry from
 * the foreground service's job map and stops the service once the map is empty. Kind 1 builds a
 * spoken-style sentence about a timetable entry from localized strings and stores it on the
 * receiver passed to invoke. Kind 2 removes a pending callback, and every other kind runs the last
 * branch; every branch except kind 1 ignores the invoke argument.
 */
package app.serializers;

import android.content.Context;
import android.util.Log;

import c7.s0_2;

import departure.widget.TimeFormat;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.datetime.LocalDateTime;

import no.evralia.naa_app.R;
import no.evralia.naa_app.widget.network.Line;
import no.evralia.naa_app.widget.network.NetworkForegroundService;
import no.evralia.naa_app.widget.network.Status;
import no.evralia.naa_app.widget.network.TimetableEntry;

public final class NetworkWidgetCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke; the expected types of first and second depend on it, and a
     * mismatched pair fails with a ClassCastException at the cast.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order first, kind, second, unlike the field order, so call sites must
     * put kind in the middle.
     */
    public NetworkWidgetCallback(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                NetworkForegroundService networkForegroundService = (NetworkForegroundService) this.first;
                // The entry is removed before the emptiness check; checked the other way round,
                // the last job's own entry would keep the map non-empty and the service would
                // never stop.
                ConcurrentHashMap concurrentHashMap = networkForegroundService.jobStartIds;
                concurrentHashMap.remove((s0_2) this.second);
                if (concurrentHashMap.isEmpty()) {
                    Log.d("NetworkFgService", "All jobs complete, stopping service");
                    networkForegroundService.stopSelf();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // Here obj is the receiver the text is written into, first is the entry and second
                // supplies the localized strings.
                E1.a_2 receiver = (E1.a_2) obj;
                TimetableEntry timetableEntry = (TimetableEntry) this.first;
                Context context = (Context) this.second;
                StringBuilder sb = new StringBuilder();
                String lineText = context.getString(R.string.unknown_line);
                Line line = timetableEntry.getLine();
                // A missing line or a line without a name leaves lineName null, so only the
                // unknown-line text starts the sentence.
                String name = line != null ? line.getName() : null;
                String lineName = null;
                if (name != null) {
                    // Put a space between all characters, then join neighbouring digits back in pairs
                    StringBuilder spaced = new StringBuilder();
                    for (int i = 0; i < name.length(); i++) {
                        if (i > 0) {
                            spaced.append(' ');
                        }
                        spaced.append(name.charAt(i));
                    }
                    // Matches do not overlap, so only pairs are rejoined: "R10" spaced as "R 1 0"
                    // becomes "R 10", while "123" spaced as "1 2 3" becomes "12 3".
                    Matcher digits = Pattern.compile("(\\d) (\\d)").matcher(spaced);
                    lineName = Z6.q_2.P(digits.replaceAll("$1$2"), "F L Y", "FLY");
                }
                if (lineName == null) {
                    sb.append(lineText);
                } else {
                    sb.append(context.getString(R.string.line) + " " + lineName + " " + lineText + " ");
                }
                sb.append(timetableEntry.getName() + " ");
                sb.append(context.getString(R.string.scheduled_time) + " ");
                LocalDateTime time = timetableEntry.getTime();
                sb.append((time != null ? TimeFormat.INSTANCE.format(time) : "").concat(". "));
                // A new time is read out only for entries that are not cancelled; otherwise,
                // cancelled entries included, the unknown-delay flag decides whether the
                // no-estimates text is added.
                if (timetableEntry.getStatus() != Status.CANCELLED && timetableEntry.getNewTime() != null) {
                    String delayText = context.getString(R.string.estimated_time);
                    sb.append(delayText.concat(" "));
                    sb.append(context.getString(R.string.scheduled_time) + " " + TimeFormat.INSTANCE.format(timetableEntry.getNewTime()) + ". ");
                } else if (timetableEntry.getUnknownDelay()) {
                    sb.append(context.getString(R.string.estimated_time) + " " + context.getString(R.string.no_estimates));
                }
                String message = timetableEntry.getMessage();
                if (message != null) {
                    String connectorText = context.getString(R.string.conector);
                    int separatorIndex = Z6.j_2.f0(message, " · ");
                    if (separatorIndex != -1) {
                        // Three is the length of " · ", so endIndex points just past that
                        // separator; the check below can only trip if the sum overflows int.
                        int endIndex = separatorIndex + 3;
                        if (endIndex < separatorIndex) {
                            throw new IndexOutOfBoundsException("End index (" + endIndex + ") is less than start index (" + separatorIndex + ").");
                        }
                        StringBuilder joined = new StringBuilder();
                        // The text before the separator and the text after it are kept, with the
                        // connector text in its place.
                        joined.append((CharSequence) message, 0, separatorIndex);
                        joined.append((CharSequence) connectorText);
                        joined.append((CharSequence) message, endIndex, message.length());
                        message = joined.toString();
                    }
                    // The message is set off by commas on both sides so it reads as its own clause
                    // in the sentence.
                    sb.append(", " + Z6.q_2.P(Z6.q_2.P(message, " · ", ", "), "[airport]", "") + ", ");
                }
                String description;
                // Cancelled entries end with the cancelled text and skip all platform details.
                if (timetableEntry.getStatus() == Status.CANCELLED) {
                    description = sb.append(context.getString(R.string.cancelled) + " ").toString();
                } else {
                    sb.append(context.getString(R.string.platform) + " ");
                    if (timetableEntry.getStatus() == Status.BUS_FOR_TRAIN) {
                        sb.append(context.getString(R.string.replaced_by_bus) + " ");
                    }
                    sb.append(context.getString(R.string.destination) + " ");
                    // A new platform replaces the planned one; with no planned platform either,
                    // the planned text is followed by an empty value and a space.
                    if (timetableEntry.getNewPlatform() != null) {
                        sb.append(context.getString(R.string.new_e) + " ");
                        sb.append(timetableEntry.getNewPlatform() + " ");
                    } else {
                        sb.append(context.getString(R.string.plannedEmpty) + " ");
                        String platform = timetableEntry.getPlatform();
                        sb.append((platform != null ? platform : "").concat(" "));
                    }
                    description = sb.append(". ").toString();
                }
                // Store the built text as a semantics property of the receiver
                I2.f_2 key = E1.c_2.a;
                List list = A5.t_2.Q(description);
                receiver.a.put(key, list);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((d7.d_2) this.first).t.removeCallbacks((B4.x_2) this.second);
                return kotlin.Unit.INSTANCE;
            default:
                ((k7.c_2) this.second).getClass();
                ((k7.d_2) this.first).f(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
