/*
 * Draws the departure widget's timetable body with Glance composables and builds the spoken
 * description of a departure. TimetableSection chooses between the next departure's card and a
 * centred message. Both paths begin with StationHeaderRow, which shows the station name, the last
 * update time, and either a spinner or a refresh button. The card stacks four parts: the filter
 * and platform row, the time row with its status icon, the line badge beside the destination, and
 * an optional message. fitText lowers a font size one sp at a time until the text fits, and
 * TimeFormat renders every time as HH:mm.
 */
package departure.widget

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.semantics.contentDescription
import androidx.glance.semantics.semantics
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime
import no.evralia.naa_app.R
import no.evralia.naa_app.widget.RefreshAction
import no.evralia.naa_app.widget.network.Line
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.Station
import no.evralia.naa_app.widget.network.Status
import no.evralia.naa_app.widget.network.Timetable
import no.evralia.naa_app.widget.network.TimetableEntry
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

// Widget body: the next departure's card, or the header over an error or empty message.
@Composable
fun TimetableSection(
    station: Station?,
    timetable: Timetable?,
    error: String?,
    updatedAt: Long?,
    next: TimetableEntry?,
    context: Context,
    isLoading: Boolean,
    filter: SavedLineFilter?
) {
    // A non-null next always gets the card, and error is then ignored even when it is set.
    if (next != null) {
        TimetableEntryItem(next, station, isLoading, updatedAt, filter)
    } else {
        // error wins over both stock labels. The loading label shows only while a load runs and no
        // timetable has arrived, so a refresh over an existing timetable with no next departure
        // shows the no-departures label.
        val label = error ?: context.getString(
            if (isLoading && timetable == null) R.string.widget_loading else R.string.widget_no_departures
        )
        Column(GlanceModifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            TimetableFilterContent(isLoading, station, updatedAt, label)
        }
    }
}

@Composable
fun TimetableEntryItem(entry: TimetableEntry, station: Station?, isLoading: Boolean, updatedAt: Long?, filter: SavedLineFilter?) {
    Column(GlanceModifier.fillMaxSize()) {
        // Fixes the card's horizontal spacing at 12 dp and its vertical padding at 4 dp.
        TimetableCard(isLoading, station, updatedAt, entry, 12f, 4f, filter)
    }
}

// Header, then the departure with its spoken description.
@Composable
fun ColumnScope.TimetableCard(
    isLoading: Boolean,
    station: Station?,
    updatedAt: Long?,
    entry: TimetableEntry,
    spacing: Float,
    verticalPadding: Float,
    filter: SavedLineFilter?
) {
    val context = LocalContext.current
    StationHeaderRow(isLoading, station, updatedAt)
    // remember is keyed on entry and context, so the description is rebuilt only when one of them
    // changes, not on every recomposition.
    val description = remember(entry, context) { departureDescription(entry, context) }
    // Accessibility services read this column as the single description. The header above stays
    // outside it and is read on its own.
    Column(GlanceModifier.semantics { contentDescription = description }) {
        EntryColumn(spacing, entry, verticalPadding, filter)
    }
}

@Composable
fun ColumnScope.EntryColumn(spacing: Float, entry: TimetableEntry, verticalPadding: Float, filter: SavedLineFilter?) {
    // First row, 8 dp below the header: the filter label on the left and the platform on the
    // right.
    Row(
        GlanceModifier.padding(start = spacing.dp, top = 8.dp, end = spacing.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FilterRow(filter, entry)
    }
    TimeRow(spacing, entry)
    Row(
        GlanceModifier.fillMaxWidth().padding(start = spacing.dp, top = verticalPadding.dp, end = spacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        EntryNameRow(entry)
    }
    // Read once into a local, so the null check covers the value that is drawn. A null message
    // draws nothing.
    val message = entry.message
    if (message != null) {
        // A message without its own colour uses the widget's on-surface colour.
        val color = entry.messageColor?.let { Color(it) } ?: DepartureWidget.onSurfaceColor
        // The "[airport]" marker is removed before display; departureDescription removes it the
        // same way.
        Text(
            message.replace("[airport]", ""),
            GlanceModifier.fillMaxWidth().padding(horizontal = spacing.dp, vertical = verticalPadding.dp),
            TextStyle(color = ColorProvider(color), fontSize = 12.sp)
        )
    }
}

// The saved filter's icon and name (or an empty weighted box), then the platform.
@Composable
fun RowScope.FilterRow(filter: SavedLineFilter?, entry: TimetableEntry) {
    // Without a filter, an empty weighted box still takes the free space, so the platform stays at
    // the right end in both cases.
    if (filter != null) {
        Image(ImageProvider(2131165334), "Filter Icon", GlanceModifier.size(14.dp))
        Spacer(GlanceModifier.size(4.dp))
        // defaultWeight gives the name all room left beside the icon and platform, and maxLines 1
        // keeps a long list of lines on one row.
        Text(
            filter.filterName,
            GlanceModifier.defaultWeight(),
            TextStyle(color = ColorProvider(DepartureWidget.onSurfaceColor), fontSize = 12.sp, fontWeight = FontWeight.Bold),
            maxLines = 1
        )
    } else {
        Box(GlanceModifier.defaultWeight()) {}
    }
    EntryPlatform(entry)
}

// The new platform in the primary colour, else the planned one.
@Composable
fun EntryPlatform(entry: TimetableEntry) {
    // Draws nothing when neither platform is set. A new platform is shown even when it equals the
    // planned one.
    val platform = entry.newPlatform ?: entry.platform ?: return
    val color = if (entry.newPlatform != null) DepartureWidget.primaryColor else DepartureWidget.onSurfaceColor
    Text(
        LocalContext.current.getString(R.string.widget_platform, platform),
        style = TextStyle(color = ColorProvider(color), fontSize = 12.sp, fontWeight = FontWeight.Bold),
        maxLines = 1
    )
}

@Composable
fun TimeRow(spacing: Float, entry: TimetableEntry) {
    Row(
        GlanceModifier.fillMaxWidth().padding(horizontal = spacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TimetableTimeRow(spacing, entry)
    }
}

// The time text and colour: cancelled shows the scheduled time, a new time wins over an unknown
// delay; fitted between 16 and 32 sp beside the 24 wide status icon.
@Composable
fun RowScope.TimetableTimeRow(spacing: Float, entry: TimetableEntry) {
    // The row pads both sides, so twice the spacing comes off the measured width (24 dp for
    // spacing 12). The status icon and its gap reserve 24 + 4 = 28 dp more.
    val doubleSpacing = spacing * 2
    val iconSize = 24f
    val iconPadding = 4f
    val iconSpace = iconSize + iconPadding
    val time = entry.time
    val newTime = entry.newTime
    // A cancelled entry shows its scheduled time even when a new time is set, and TimeLabel then
    // strikes it through.
    val pair = if (entry.status == Status.CANCELLED) {
        (if (time != null) TimeFormat.format(time) else "") to DepartureWidget.onSurfaceColor
    } else if (newTime != null) {
        TimeFormat.format(newTime) to DepartureWidget.primaryColor
    } else if (entry.unknownDelay) {
        "-\u2009-\u2009:\u2009-\u2009-" to DepartureWidget.primaryColor
    } else {
        (if (time != null) TimeFormat.format(time) else "") to DepartureWidget.onSurfaceColor
    }
    val text = pair.first
    val cancelled = entry.status == Status.CANCELLED
    // With no width given, fitText measures against the widget's current size. On a 200 dp wide
    // widget the time must fit in 200 − 24 − 28 = 148 dp, or the size drops from 32 sp one step at
    // a time, stopping at 16 sp.
    val fitted = fitText(LocalContext.current, text, 16.sp, 32.sp, doubleSpacing, iconSpace, null, null)
    // The box takes the row's remaining width, which keeps the status icon at the right edge.
    Box(GlanceModifier.defaultWeight().padding(end = iconPadding.dp), contentAlignment = Alignment.CenterStart) {
        // fitted.second is the text's measured width at the chosen size, and it sets the length of
        // the strike bar.
        TimeLabel(text, pair.second, fitted.first, cancelled, fitted.second)
    }
    StatusIcon(iconSize, entry)
}

// Bold time; a cancelled one gets a bar of the text's width across it.
@Composable
fun TimeLabel(text: String, color: Color, fontSize: TextUnit, cancelled: Boolean, width: Dp) {
    Text(text, style = TextStyle(color = ColorProvider(color), fontSize = fontSize, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif))
    if (cancelled) {
        // Both children land in the caller's Box, which stacks them, so the bar is drawn over the
        // text, 8 dp below the box's top, as a 2 dp black line.
        Box(GlanceModifier.fillMaxWidth().padding(top = 8.dp)) {
            Box(GlanceModifier.background(ColorProvider(Color.Black)).height(2.dp).width(width)) {}
        }
    }
}

@Composable
fun StatusIcon(size: Float, entry: TimetableEntry) {
    val context = LocalContext.current
    // NONE draws a Spacer of the same size, so the time's available width does not depend on the
    // status.
    when (entry.status) {
        Status.CANCELLED ->
            Image(ImageProvider(R.drawable.ic_status_cancelled), context.getString(R.string.cancelled), GlanceModifier.size(size.dp))
        Status.BUS_FOR_TRAIN ->
            Image(ImageProvider(R.drawable.ic_status_bus), context.getString(R.string.replaced_by_bus), GlanceModifier.size(size.dp))
        Status.NONE -> Spacer(GlanceModifier.size(size.dp))
    }
}

@Composable
fun RowScope.EntryNameRow(entry: TimetableEntry) {
    // The badge text is the resolved line's name, else the raw line ref, else empty. An unmatched
    // ref such as "LINE:L1" is therefore shown whole.
    LineBadge(entry.line, entry.line?.name ?: entry.lineRef.orEmpty())
    // defaultWeight gives the destination the rest of the row after the 40 dp badge, and maxLines
    // 1 keeps a long name on one row.
    Text(
        entry.name ?: "",
        GlanceModifier.padding(start = 4.dp, top = (-1.5).dp).defaultWeight(),
        TextStyle(
            color = ColorProvider(DepartureWidget.onSurfaceColor),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif
        ),
        maxLines = 1
    )
}

// The line's name on its background colour, 4 smaller than the badge on each axis.
@Composable
fun LineBadge(line: Line?, name: String) {
    val width = 40f
    val height = 24f
    Box(GlanceModifier.size(width.dp, height.dp), contentAlignment = Alignment.Center) {
        // Without a line, the background colour falls back to 0, which as an ARGB int is fully
        // transparent; LineLabel does the same for the text colour.
        Box(
            GlanceModifier.background(ColorProvider(Color(line?.backgroundColor ?: 0))).width((width - 4).dp).height((height - 4).dp),
            contentAlignment = Alignment.Center
        ) {
            // LineLabel fits its text into 38 × 22 dp, which is 2 dp larger each way than the 36 ×
            // 20 dp coloured box.
            LineLabel(name, width, height, line)
        }
    }
}

// A thin space between a letter prefix and the number after it ("L12" → "L 12"); only the first
// match is rewritten and text before it is kept.
@Composable
fun LineLabel(name: String, width: Float, height: Float, line: Line?) {
    var text = name
    val match = Regex("([A-Za-z]+)(\\d+)").find(text)
    if (match != null) {
        // groups[2] is set whenever the pattern matches, and its range end + 1 is where the
        // untouched tail begins. For example, "N-L12X" becomes "N-L 12X".
        text = text.substring(0, match.range.first) + match.groupValues[1] + "\u2009" + match.groupValues[2] + text.substring(match.groups[2]!!.range.last + 1)
    }
    // Padding and reserved are both 0, so only the 38 dp width and 22 dp height limit the size. It
    // steps down from 12 sp and stops at 6 sp.
    val size = fitText(LocalContext.current, text, 6.sp, 12.sp, 0f, 0f, (width - 2).dp, (height - 2).dp).first
    Text(
        text,
        GlanceModifier.padding(start = 2.dp, top = (-1).dp),
        TextStyle(
            color = ColorProvider(Color(line?.textColor ?: 0)),
            fontSize = size,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            fontFamily = FontFamily("sans-serif-condensed")
        )
    )
}

// Empty or error state: header, icon, centred label.
@Composable
fun ColumnScope.TimetableFilterContent(isLoading: Boolean, station: Station?, updatedAt: Long?, label: String) {
    StationHeaderRow(isLoading, station, updatedAt)
    Spacer(GlanceModifier.height(12.dp))
    // The tint paints the icon black whatever colours its drawable has.
    Image(
        ImageProvider(2131165335),
        "Filter Icon",
        GlanceModifier.size(18.dp),
        colorFilter = ColorFilter.tint(ColorProvider(Color.Black))
    )
    Spacer(GlanceModifier.height(10.dp))
    // Centred across the full width with 8 dp side padding, so a long label wraps inside the
    // widget.
    Text(
        label,
        GlanceModifier.fillMaxWidth().padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
        TextStyle(color = ColorProvider(Color.Black), fontSize = 12.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Center)
    )
}

@Composable
fun StationHeaderRow(isLoading: Boolean, station: Station?, updatedAt: Long?) {
    // Only the start is padded here; the spinner or refresh button brings its own padding on the
    // right.
    Row(GlanceModifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        StationRowContent(4f, updatedAt, isLoading, station)
    }
}

// Station name and update time, then the spinner while loading, else the refresh button.
@Composable
fun RowScope.StationRowContent(padding: Float, timestamp: Long?, isLoading: Boolean, station: Station?) {
    // reserved counts the 24 dp end icon, 4 dp and both paddings, which is 36 dp for padding 4.
    // totalPadding (8) is subtracted again, so the subtitle must fit in the width less 44 dp.
    val totalPadding = padding * 2
    val reserved = 24 + 4 + totalPadding
    val context = LocalContext.current
    // timestamp is in epoch milliseconds and is shown as HH:mm in the device's zone. With no
    // timestamp, timeText is null.
    val timeText = timestamp?.let {
        TimeFormat.format(Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDateTime(), Locale.getDefault())
    }
    // The subtitle is built even when timeText is null, but StationNameContent draws it only when
    // the timestamp is set.
    val subtitle = String.format(context.getString(2131689652), timeText)
    val subtitleSize = fitText(context, subtitle, 6.sp, 12.sp, totalPadding, reserved, null, null).first
    Column(GlanceModifier.defaultWeight().padding(top = 8.dp, end = 4.dp, bottom = 8.dp)) {
        StationNameContent(station, timestamp, subtitleSize, subtitle)
    }
    // The spinner and the button are both 24 dp plus the same padding on every side, so the name
    // column keeps its width when loading toggles.
    if (isLoading) {
        Box(GlanceModifier.padding(padding.dp)) {
            CircularProgressIndicator(GlanceModifier.size(24.dp), ColorProvider(Color.Black))
        }
    } else {
        RefreshButton(24f, padding)
    }
}

@Composable
fun StationNameContent(station: Station?, time: Long?, subtitleSize: TextUnit, subtitle: String) {
    // Each line is drawn only when its value exists. With neither, the column is empty but keeps
    // its 8 dp top and bottom padding.
    if (station != null) {
        Text(
            station.name,
            GlanceModifier.fillMaxWidth(),
            TextStyle(color = ColorProvider(Color.Black), fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif),
            maxLines = 1
        )
    }
    if (time != null) {
        Text(
            subtitle,
            style = TextStyle(
                color = ColorProvider(Color.Black),
                fontSize = subtitleSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                fontFamily = FontFamily.SansSerif
            ),
            maxLines = 1
        )
    }
}

// Fetches the widget's departures again (RefreshAction).
@Composable
fun RefreshButton(size: Float, padding: Float) {
    // The padding sits inside the clickable box, so it widens the touch target. A tap runs
    // RefreshAction's callback through Glance's action system.
    Box(GlanceModifier.padding(padding.dp).clickable(actionRunCallback<RefreshAction>())) {
        Image(ImageProvider(2131165339), LocalContext.current.getString(2131689650), GlanceModifier.size(size.dp))
    }
}

/**
 * The largest size from max down to min at which the text fits the width (the given one, else the
 * widget's) less the two reserved widths, and the given height; with the text's width at that size.
 */
@Composable
fun fitText(
    context: Context,
    text: String,
    minSize: TextUnit,
    maxSize: TextUnit,
    padding: Float,
    reserved: Float,
    maxWidth: Dp?,
    maxHeight: Dp?
): Pair<TextUnit, Dp> {
    // metrics converts sp to pixels for Paint, and pixels back to dp, so measured sizes compare in
    // dp with the available width and maxHeight.
    val metrics = context.resources.displayMetrics
    // available can be zero or negative on a narrow widget. No size then fits, and the loop runs
    // down to minSize.
    val available = (maxWidth ?: LocalSize.current.width).value - padding - reserved
    val paint = Paint()
    var size = maxSize.value
    // Tries maxSize, then 1 sp less each round, and returns the first size that fits. Once the
    // size reaches or passes minSize, that size is returned even if the text still does not fit.
    // From 32 to 16 sp this takes at most 17 tries.
    while (true) {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics)
        val width = paint.measureText(text) / metrics.density
        // The height is Paint's font spacing, the line height at that size, and it is checked only
        // when maxHeight is given.
        val height = paint.fontSpacing / metrics.density
        if (size <= minSize.value || (width <= available && (maxHeight == null || height <= maxHeight.value))) {
            // The width is measured at the returned size, so at minSize it can exceed the
            // available width.
            return size.sp to width.dp
        }
        size -= 1f
    }
}

/**
 * Both overloads give 24-hour HH:mm. The first converts a kotlinx LocalDateTime to java.time and
 * uses the default formatting locale; the second takes the locale explicitly.
 */
object TimeFormat {
    fun format(time: LocalDateTime): String = time.toJavaLocalDateTime().format(DateTimeFormatter.ofPattern("HH:mm"))

    fun format(time: java.time.LocalDateTime, locale: Locale): String = time.format(DateTimeFormatter.ofPattern("HH:mm", locale))
}

// Spoken text of a departure: line, destination, times, delay, message, then cancelled or platform.
fun departureDescription(entry: TimetableEntry, context: Context): String {
    val sb = StringBuilder()
    // unknown_line is used in both branches: alone when the entry has no resolved line, and after
    // the line label and spaced name otherwise.
    val lineText = context.getString(R.string.unknown_line)
    // Only the resolved line's name is read, so an entry whose ref matched no line gets
    // unknown_line alone.
    val name = entry.line?.name
    // Spaces between all characters, then neighbouring digits joined back in pairs ("L12" → "L 12").
    val lineName = name?.toList()?.joinToString(" ")?.let { Regex("(\\d) (\\d)").replace(it, "$1$2") }?.replace("F L Y", "FLY")
    // After digits are paired, letters stay spaced except F L Y, which is joined back. "FLY2"
    // becomes "FLY 2", and "L123" becomes "L 12 3".
    if (lineName == null) {
        sb.append(lineText)
    } else {
        sb.append(context.getString(R.string.line) + " " + lineName + " " + lineText + " ")
    }
    // entry.name is concatenated as it is, so a null name adds the text "null".
    sb.append(entry.name + " ")
    sb.append(context.getString(R.string.scheduled_time) + " ")
    // A missing scheduled time leaves only ". " after the scheduled_time label.
    sb.append((entry.time?.let { TimeFormat.format(it) } ?: "") + ". ")
    val newTime = entry.newTime
    // For a cancelled entry the new time is skipped, but the unknown-delay branch can still add
    // its text.
    if (entry.status != Status.CANCELLED && newTime != null) {
        sb.append(context.getString(R.string.estimated_time) + " ")
        sb.append(context.getString(R.string.scheduled_time) + " " + TimeFormat.format(newTime) + ". ")
    } else if (entry.unknownDelay) {
        // No ". " follows no_estimates, so the message or status text runs straight on.
        sb.append(context.getString(R.string.estimated_time) + " " + context.getString(R.string.no_estimates))
    }
    var message = entry.message
    if (message != null) {
        // Only the first " · " becomes the connector; the others become commas.
        val separator = message.indexOf(" · ")
        // For "Late · Track work · Bus", the first separator becomes the connector text and the
        // second a comma, giving "Late" + connector + "Track work, Bus".
        if (separator != -1) {
            message = message.replaceRange(separator, separator + 3, context.getString(R.string.conector))
        }
        // The message is set off by ", " on both sides, with "[airport]" removed as on screen.
        sb.append(", " + message.replace(" · ", ", ").replace("[airport]", "") + ", ")
    }
    // Cancelled ends the text with the cancelled label. Otherwise the platform part follows, with
    // replaced_by_bus first for a bus-for-train entry.
    if (entry.status == Status.CANCELLED) {
        sb.append(context.getString(R.string.cancelled) + " ")
    } else {
        sb.append(context.getString(R.string.platform) + " ")
        if (entry.status == Status.BUS_FOR_TRAIN) {
            sb.append(context.getString(R.string.replaced_by_bus) + " ")
        }
        sb.append(context.getString(R.string.destination) + " ")
        // A new platform is announced with new_e, otherwise the planned one with plannedEmpty.
        // With no planned platform, only the label is spoken.
        if (entry.newPlatform != null) {
            sb.append(context.getString(R.string.new_e) + " ")
            sb.append(entry.newPlatform + " ")
        } else {
            sb.append(context.getString(R.string.plannedEmpty) + " ")
            sb.append((entry.platform ?: "") + " ")
        }
        sb.append(". ")
    }
    return sb.toString()
}
