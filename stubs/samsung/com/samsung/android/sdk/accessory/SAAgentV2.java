// Stand-in for the Samsung Accessory SDK (not served by any registry); README.md, "Stand-ins".
// The agent's service profile is read from the accessory services xml that the manifest names
// (meta-data AccessoryServicesLocation), as the framework does.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;

public abstract class SAAgentV2 {
    public static final int CONNECTION_SUCCESS = 0;

    private final Context context;
    private final Class<? extends SASocket> socketClass;

    protected SAAgentV2(String tag, Context context, Class<? extends SASocket> socketClass) {
        this.context = context;
        this.socketClass = socketClass;
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
    }

    /**
     * Opens a socket of the agent's socket class to the peer and reports it.
     */
    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        SASocket socket;
        try {
            Constructor<? extends SASocket> constructor = socketClass.getEnclosingClass() != null
                    && !java.lang.reflect.Modifier.isStatic(socketClass.getModifiers())
                    ? socketClass.getDeclaredConstructor(socketClass.getEnclosingClass())
                    : socketClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            socket = constructor.getParameterCount() == 1 ? constructor.newInstance(this) : constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + socketClass, e);
        }
        socket.peer = peerAgent;
        peerAgent.socket = socket;
        // Success is reported at once, on the calling thread, with no framework involved. In the
        // Samsung SDK, accepting only starts the connection, and this callback gets its result
        // later.
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }

    /**
     * The id of the agent's service channel at the given index, in the order the xml lists them.
     */
    public int getServiceChannelId(int index) {
        return serviceChannelIds().get(index);
    }

    private List<Integer> serviceChannelIds() {
        List<Integer> ids = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String location = info.metaData.getString("AccessoryServicesLocation");
            String name = location.substring(location.lastIndexOf('/') + 1).replace(".xml", "");
            int resId = context.getResources().getIdentifier(name, "xml", context.getPackageName());
            XmlResourceParser parser = context.getResources().getXml(resId);
            boolean inProfile = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("serviceProfile")) {
                    inProfile = getClass().getName().equals(parser.getAttributeValue(null, "serviceImpl"));
                } else if (event == XmlPullParser.START_TAG && inProfile && parser.getName().equals("serviceChannel")) {
                    ids.add(Integer.parseInt(parser.getAttributeValue(null, "id")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("No accessory services xml", e);
        }
        return ids;
    }
}
