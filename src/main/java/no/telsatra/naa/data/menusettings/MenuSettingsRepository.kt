/*
 * Chooses between a remote source and a disk source for menus and copies downloaded menus to disk.
 * The lazy menus property makes its update check once, on first access, and every later subscriber
 * gets the same chain. update and retryUpdate both download and then save to disk, but only
 * retryUpdate retries and passes the result to a callback on the main thread.
 */
package no.telsatra.naa.data.menusettings

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.util.Log
import java.util.concurrent.TimeUnit

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Menu
import no.telsatra.naa.data.RepositoryUpdateCheck
import no.telsatra.naa.data.menusettings.local.DiskDataSource
import no.telsatra.naa.data.menusettings.remote.RemoteMenuSettingsDataSource
import no.telsatra.naa.view.burgermenu.MenuCallback

object MenuSettingsRepository {

    private const val MAXIMUM_ATTEMPTS = 10L
    internal const val TAG = "MenuSettingsRepository"
    internal val remoteDataSource: MenuSettingsDataSource = RemoteMenuSettingsDataSource()
    val localDataSource: MutableMenuSettingsDataSource =
            DiskDataSource(BNNApplication.context)

    // When an update is due, the first non-empty result of remote then local is used.
    val menus: Maybe<List<Menu>> by lazy {
        if (RepositoryUpdateCheck(BNNApplication.context).shouldUpdateMenu()) {
            // Local is subscribed only if remote completes without a value or fails.
            Maybe.concat(remoteDataSource.get().onErrorComplete(), localDataSource.get()).firstElement()
        } else {
            localDataSource.get()
        }
    }

    /**
     * A failed download is only logged, so the disk copy stays unchanged, and a remote that
     * completes empty writes nothing.
     */
    fun update() {
        remoteDataSource.get()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    localDataSource.set(it)
                }, {
                    Log.w(TAG, "Downloading menu failed", it)
                })
    }

    fun retryUpdate(callback: MenuCallback): Disposable {
        return remoteDataSource.get()
                .subscribeOn(Schedulers.io())
                .delay(30, TimeUnit.SECONDS)
                .retry(MAXIMUM_ATTEMPTS)
                .map {
                    // The save runs before observeOn, so the disk write happens off the main
                    // thread.
                    localDataSource.set(it)
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.buildMenus(it)
                }, {
                    Log.w(TAG, "Retry downloading menu failed", it)
                })
    }
}
