/*
 * Renders a line label in two layers, with mode set by the constructor's parameter order. Mode 1
 * builds a box filled with the line's background colour, 4 smaller than width and height, and
 * gives it a content lambda. That lambda is a mode-0 LineLabelContent holding the same four
 * values. Mode 0 inserts a thin space after a letter prefix, picks a text size from D(6) to D(12)
 * for the area 2 smaller than width and height, and passes the text to u3.e_2.e in the line's text
 * colour, weight 700 and a condensed sans-serif family.
 */
package app.widget.timetable;

import Q5.H_2;

import android.content.Context;

import d0.B_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.evralia.naa_app.widget.network.Line;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LineLabelContent implements Function2 {
    public final int mode;
    public final String text;
    public final float width;
    public final float height;
    public final Line line;

    /**
     * Text-first parameter order selects mode 0, the inner text layer.
     */
    public LineLabelContent(String text, float width, float height, Line line) {
        mode = 0;
        this.text = text;
        this.width = width;
        this.height = height;
        this.line = line;
    }

    /**
     * Line-first parameter order selects mode 1, the outer box; its invoke creates the mode-0
     * instance itself.
     */
    public LineLabelContent(Line line, float width, float height, String text) {
        mode = 1;
        this.line = line;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (mode) {
            case 0:
                K.q_2 composer1 = (K.q_2) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                } else {
                    String str = this.text;
                    Intrinsics.checkNotNullParameter(str, "<this>");
                    // Puts a thin space between a letter prefix and the following number
                    Matcher matcher = Pattern.compile("([A-Za-z]+)(\\d+)").matcher(str);
                    // Only the first match is rewritten; text before it is kept. For example
                    // "L12b" becomes "L", a thin space, then "12b".
                    if (matcher.find()) {
                        String group = matcher.group(1);
                        // Group 1 has no optional quantifier, so after a successful find it is
                        // non-null; the empty-prefix fallback only covers the declared nullable
                        // return.
                        if (group == null) {
                            group = "";
                        } else {
                            group = group.concat("\u2009");
                        }
                        String group2 = matcher.group(2);
                        // The text before matcher.start() and the text after the end of group 2
                        // are kept as they are, so only the matched span gains the space.
                        String substring = str.substring(matcher.end(2));
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        str = str.substring(0, matcher.start()) + group + group2 + substring;
                    }

                    Context context = (Context) composer1.k(v1.j_2.b);
                    long minTextSize = u3.e_2.D(6);
                    long maxTextSize = u3.e_2.D(12);
                    // For width 40 and height 20 the text is fitted to 38 by 18, inside a box that
                    // mode 1 makes 36 by 16.
                    float fitWidth = width - 2;
                    float fitHeight = height - 2;
                    // The text size is read from the r field of the N0.m_2 returned by A5.t_2.l,
                    // which receives the formatted text, the D(6) and D(12) bounds, and the two
                    // fit dimensions.
                    long textSize = ((N0.m_2) A5.t_2.l(context, str,
                            minTextSize, maxTextSize, 0, 0,
                            new N0.e_2(fitWidth), new N0.e_2(fitHeight), composer1,
                            0).r).a;

                    v1.p_2 padding = android.support.v4.media.session.e_2.y(v1.n_2.a, 2, -1, 0, 0, 12);
                    // If line is null, B_2.b receives 0 instead of the line's text colour.
                    I1.h lineTextColor = new I1.h(B_2.b(line != null ? line.getTextColor() : 0));
                    H1.b_2 sansSerifCondensed = new H1.b_2("sans-serif-condensed");
                    H1.h textStyle = new H1.h(lineTextColor,
                            new N0.m_2(textSize),
                            new H1.c_2(700),
                            new H1.d_2(3),
                            sansSerifCondensed, 40);

                    u3.e_2.e(str, padding, textStyle, 0, composer1, 0, 8);
                }
                return Unit.INSTANCE;
            default:
                composer1 = (K.q_2) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                } else {
                    // If line is null, B_2.b receives 0 instead of the line's background colour.
                    long backgroundColor = B_2.b(line != null ? line.getBackgroundColor() : 0);
                    v1.c_2 colorBrush = new v1.c_2(new I1.h(backgroundColor));
                    // The box is reduced by 4 each way, e.g. width 40 becomes 36, while mode 0
                    // fits its text to width minus 2.
                    v1.p_2 withWidth = s3.a_2.U(colorBrush, width - 4);
                    v1.p_2 sized = s3.a_2.A(withWidth, height - 4);
                    // The new object is built with the text-first constructor, so it runs in mode
                    // 0 with the same text, size and line.
                    H_2.b(sized, D1.c_2.d, S.b_2.c(201574273, new LineLabelContent(text, width, height, line), composer1), composer1, 384, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
