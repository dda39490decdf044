/*
 * Runs a Samsung Accessory agent that serves a watch app: it accepts the watch's connection
 * requests, keeps the resulting socket and answers text commands sent from the watch. Construction
 * initializes the SDK and publishes the instance through the weak serviceReference, which
 * CompanionController reads, only if that succeeds. A successful connection response stores the
 * ServiceConnection socket in mConnectionHandler, which gates both sending and receiving, and a
 * lost connection clears it again. A "getFilterStation:" request loads the station, fetches its
 * filter lines and pushes them back as JSON through send, while "showTimetable:" opens the
 * timetable screen on the phone. Station lookups and sends each run on a new thread, and toasts go
 * through the main-looper Handler.
 */
package no.telsatra.naa.watch.provider

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.accessory.SA
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAAuthenticationToken
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import com.squareup.moshi.Moshi
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.TStationTimetableRequest
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.data.timetable.TransportMapper
import no.telsatra.naa.view.timetable.TimetableActivity
import java.lang.ref.WeakReference

/**
 * The SDK creates connection sockets of SASOCKET_CLASS, so every socket this agent receives is a
 * ServiceConnection.
 */
class CompanionProviderService(val context: Context) :
        SAAgentV2("CompanionProviderServ", context, SASOCKET_CLASS) {

    /**
     * Current watch socket. It is null before a successful connection and after a loss, and while
     * it is null, send does nothing and onReceive drops data.
     */
    private var mConnectionHandler: ServiceConnection? = null
    internal var mHandler: Handler

    init {
        // The Handler binds to the main looper, and the connection callbacks post their toasts
        // through it.
        mHandler = Handler(Looper.getMainLooper())
        val sa = SA()
        try {
            sa.initialize(context)
            // This runs only after initialize returns. If the SDK is unusable, CompanionController
            // keeps seeing the old value or null and only logs a warning.
            serviceReference = WeakReference(this)
            Log.i(TAG, "CompanionProviderService initialized!")
        } catch (e: SsdkUnsupportedException) {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "CompanionProviderService init failed!", e)
        }

    }

    /**
     * Only logs the result; peers found here are not used.
     */
    override fun onFindPeerAgentsResponse(peers: Array<SAPeerAgent>?, result: Int) {
        Log.d(TAG, "onFindPeerAgentResponse : result =" + result)
    }

    /**
     * A null peer gets no reply. For a real peer, the toast is posted through mHandler so it shows
     * on the main looper whichever thread delivers the callback, and then the request is accepted.
     * The socket itself arrives later in onServiceConnectionResponse.
     */
    override fun onServiceConnectionRequested(peer: SAPeerAgent?) {
        if (peer != null) {
            mHandler.post { Toast.makeText(context, R.string.watch_connection_accepted_toast, Toast.LENGTH_SHORT).show() }
            Log.i(TAG, "Accepted connection request from " + peer.appName)
            UsageTracking.logEvent(UsageTracking.watchAppOpen)
            acceptServiceConnectionRequest(peer)
        }
    }

    /**
     * Only CONNECTION_SUCCESS with a non-null socket enables sending. Every other result,
     * including the logged 1029 case, leaves mConnectionHandler unchanged.
     */
    override fun onServiceConnectionResponse(peer: SAPeerAgent, socket: SASocket?, result: Int) {
        when (result) {
            // connection success
            CONNECTION_SUCCESS -> {
                if (socket != null) {
                    this.mConnectionHandler = socket as ServiceConnection
                    Log.i(TAG, "Connection established with " + peer.appName)
                } else {
                    Log.i(TAG, "Connection established with " + peer.appName + " but socket was NULL!")
                }
            }
            // connection already exists
            1029 -> Log.e(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST")
        }
    }

    /**
     * Logs why the Samsung Accessory SDK can't be used; returns false only when an update is merely recommended.
     */
    private fun processUnsupportedException(e: SsdkUnsupportedException): Boolean {
        e.printStackTrace()
        when (e.type) {
            2 -> Log.e(TAG, "You need to install Samsung Accessory SDK to use this application.")
            3 -> Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.")
            4 -> {
                Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.")
                return false
            }
        }
        // Any type other than 4, including types not listed above, counts as unusable. Init
        // ignores this result either way.
        return true
    }

    override fun onAuthenticationResponse(peerAgent: SAPeerAgent?, authToken: SAAuthenticationToken?, error: Int) {
    }

    /**
     * The socket is read once into a local and the payload is built off the calling thread. A
     * connection lost in the meantime therefore still sends through the captured socket, and any
     * failure is only logged.
     */
    fun send(stationId: String, filteredStation: FilteredStation) {
        val connectionHandler = mConnectionHandler
        if (connectionHandler != null) {
            Thread(Runnable {
                try {
                    val lines = ArrayList<Filter>()
                    // A disabled station sends an empty line list. For example, three selected
                    // lines with enabled false still map with no lines; otherwise only the
                    // selected lines go.
                    if (filteredStation.enabled) {
                        lines.addAll(filteredStation.filterLines.filter { it.selected })
                    }
                    val stationFilter = TransportMapper.mapStationFilter(stationId, lines)
                    val request = TStationTimetableRequest(stationFilter)
                    val moshi = Moshi.Builder().build()
                    // TODO: reuse adapter
                    val jsonPayload = moshi.adapter(request.javaClass).toJson(request)
                    Log.d(TAG, "Sending filter lines to watch : " + jsonPayload)
                    // The JSON text goes as UTF-8 bytes on the channel id returned by
                    // getServiceChannelId(0).
                    connectionHandler.send(getServiceChannelId(0), jsonPayload.toByteArray())
                } catch (e: Exception) {
                    Log.e(TAG, "Sending filtered lines for station for id " + stationId + " failed", e)
                }
            }).start()
        }
    }

    /**
     * One socket per watch connection. It is an inner class so its callbacks can reach the agent's
     * mConnectionHandler, context, mHandler and send.
     */
    inner class ServiceConnection : SASocket(ServiceConnection::class.java.name) {

        override fun onError(channelId: Int, errorString: String, error: Int) {
            Log.i(TAG, "Error on channel $channelId : $errorString ($error)")
        }

        override fun onReceive(channelId: Int, data: ByteArray) {
            if (mConnectionHandler == null) return

            Log.i(TAG, "Data received on channel $channelId")
            // The bytes are decoded as UTF-8 and trimmed, so trailing whitespace such as a newline
            // does not become part of the id.
            val text = String(data).trim()
            when {
                text.startsWith("getFilterStation:") -> {
                    // Example: "getFilterStation:42" splits to ["getFilterStation", "42"], giving
                    // id "42". Anything after a second colon is not part of the id.
                    val split = Regex(":").split(text)
                    if (split.size > 1) {
                        val id = split[1]
                        // This needs its own thread because blockingGet waits for the station
                        // list. The reply goes through send, which starts another thread.
                        Thread(Runnable {
                            try {
                                val stations = StationRepository.stations.blockingGet()
                                val station = stations.firstOrNull { it.id == id }
                                if (station != null) {
                                    // The callback passes the station's filter state straight to
                                    // the outer send, addressed by the id the watch supplied.
                                    FilterRepository.getLinesForStation(station) {
                                        filteredStation -> this@CompanionProviderService.send(id, filteredStation)
                                    }
                                } else {
                                    Log.w(TAG, "No station found for station id : " + id)
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Fetching station for id " + id + " failed", e)
                            }
                        }).start()
                    }
                }
                text.startsWith("showTimetable:") -> {
                    val split = Regex(":").split(text)
                    if (split.size > 1) {
                        val id = split[1]
                        Thread(Runnable {
                            try {
                                val stations = StationRepository.stations.blockingGet()
                                val station = stations.firstOrNull { it.id == id }
                                if (station != null) {
                                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                    // started from a non-activity context.
                                    context.startActivity(TimetableActivity.createLaunchIntent(context, station).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                } else {
                                    Log.w(TAG, "No station found for station id : " + id)
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Fetching station for id " + id + " failed", e)
                            }
                        }).start()
                    }
                }
            }
        }

        override fun onServiceConnectionLost(reason: Int) {
            // Once the socket is cleared, later send calls and stray onReceive data do nothing
            // until the watch reconnects.
            mConnectionHandler = null
            Log.i(TAG, "Connection lost due to reason $reason")
            mHandler.post { Toast.makeText(context, R.string.watch_connection_terminated_toast, Toast.LENGTH_SHORT).show() }
        }
    }

    companion object {
        private const val TAG = "CompanionProviderServ"
        /**
         * This has to be a companion value because the superclass constructor call needs it before
         * any instance exists.
         */
        private val SASOCKET_CLASS = ServiceConnection::class.java

        /**
         * The reference is weak, so this static slot does not keep the agent alive. Init sets it
         * and CompanionController reads it, so callers must expect null or a cleared reference.
         */
        var serviceReference: WeakReference<CompanionProviderService>? = null
    }

}
