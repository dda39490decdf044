/*
 * Composes one station card. It first emits the header row with the loading state, station and
 * update time. Then a NetworkWidgetCallback, remembered per entry and context, is handed a new
 * EntryPrefs, which is bound to a WidgetStorage column whose content is EntryColumn. The Context
 * comes from the Glance LocalContext composition local.
 */
package app.widget.timetable;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import departure.widget.TimetableSectionKt;

import lambdas.ComposableLambdas;

import kotlin.Unit;

import no.evralia.naa_app.widget.network.SavedLineFilter;
import no.evralia.naa_app.widget.network.Station;
import no.evralia.naa_app.widget.network.TimetableEntry;

import prefs.EntryPrefs;
import prefs.EntryPrefsBinding;

import androidx.compose.runtime.Composer;

import app.serializers.NetworkWidgetCallback;

import storage.WidgetStorage;

import androidx.glance.CompositionLocalsKt;

public final class TimetableCard implements Function3 {
    public final boolean isLoading;
    public final Station station;
    public final TimetableEntry entry;
    public final float spacing;
    public final float verticalPadding;
    public final Long updatedAt;
    public final SavedLineFilter filter;

    /**
     * The constructor takes updatedAt third, which differs from the field order.
     */
    public TimetableCard(boolean isLoading, Station station, Long updatedAt, TimetableEntry entry, float spacing, float verticalPadding, SavedLineFilter filter) {
        this.isLoading = isLoading;
        this.station = station;
        this.entry = entry;
        this.spacing = spacing;
        this.verticalPadding = verticalPadding;
        this.updatedAt = updatedAt;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object $this$Column, Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        // The context is read from composition here because it serves both as a key for the
        // remembered callback and as an argument to it.
        Context context = (Context) composer.consume(CompositionLocalsKt.getLocalContext());
        TimetableSectionKt.StationHeaderRow(isLoading, station, updatedAt, composer, 0);
        composer.startReplaceGroup(-1636005743);
        TimetableEntry entry = this.entry;
        // The non-short-circuit | makes both changed calls run on every composition. Compose gives
        // each call its own slot, so skipping one would shift the slots read afterwards.
        boolean changed = composer.changed(entry) | composer.changed(context);
        Object remembered = composer.rememberedValue();
        // The callback is only rebuilt when the entry or the context changes.
        if (changed || remembered == Composer.Companion.getEmpty()) {
            remembered = new NetworkWidgetCallback(entry, 1, context);
            composer.updateRememberedValue(remembered);
        }
        Function1 networkCallback = (Function1) remembered;
        composer.endReplaceGroup();
        // A new EntryPrefs is created on each composition and passed through the callback before
        // binding, so prefs from an earlier pass are never reused.
        EntryPrefs prefs = new EntryPrefs();
        networkCallback.invoke(prefs);
        // The column body receives the same entry, spacing, padding and filter that this card
        // captured.
        WidgetStorage.column(new EntryPrefsBinding(prefs), 0,
                ComposableLambdas.composableLambda(727888505,
                        new EntryColumn(spacing, entry, verticalPadding, filter), composer), composer, 3072, 6);
        return Unit.INSTANCE;
    }
}
