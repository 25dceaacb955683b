// Stand-in for the AMap 3D MapView (its renderer is a native Android library): the served AMap,
// Marker and UiSettings classes run on an in-memory map that keeps the markers, camera and settings
// set on it; the view draws the visible markers' titles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IMarkerAction;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    /** The markers on the map, in the order they were added. */
    public final List<Marker> markers = new ArrayList<>();
    private AMap map;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Unlike the real MapView, whose map is drawn by a native engine, this returns an AMap over
     * dynamic proxies that only store what is set on them and keep markers in the public list.
     */
    public AMap getMap() {
        if (map == null) map = new AMap((IAMap) proxy(IAMap.class, new HashMap<>()));
        return map;
    }

    /**
     * The lifecycle calls do nothing here, and onDestroy only clears the marker list, unlike the
     * real view.
     */
    public final void onCreate(Bundle bundle) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        markers.clear();
    }

    /** A proxy that keeps setX/getX/isX values in props and does the map's own work. */
    private Object proxy(Class<?> type, Map<String, Object> props) {
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            String n = m.getName();
            switch (n) {
                case "addMarker":
                    MarkerOptions o = (MarkerOptions) a[0];
                    Map<String, Object> markerProps = new HashMap<>();
                    markerProps.put("Position", o.getPosition());
                    markerProps.put("Title", o.getTitle());
                    markerProps.put("Snippet", o.getSnippet());
                    markerProps.put("Visible", o.isVisible());
                    Map<String, Object> action = new HashMap<>();
                    action.put("Options", o);
                    markerProps.put("IMarkerAction", proxy(IMarkerAction.class, action));
                    Marker marker = new Marker((IMarker) proxy(IMarker.class, markerProps));
                    markers.add(marker);
                    postInvalidate();
                    return marker;
                case "clear":
                    markers.clear();
                    postInvalidate();
                    return null;
                case "getAMapUiSettings":
                    return new UiSettings((IUiSettings) proxy(IUiSettings.class, new HashMap<>()));
                case "remove":
                    markers.removeIf(mk -> mk.getId().equals(props.get("Id")));
                    postInvalidate();
                    return true;
                case "getId":
                    return props.computeIfAbsent("Id", k -> "marker" + System.identityHashCode(self[0]));
                case "equalsRemote":
                case "equals":
                    return a[0] == self[0];
                case "hashCodeRemote":
                case "hashCode":
                    return System.identityHashCode(self[0]);
                case "getMapScreenMarkers":
                    return new ArrayList<>(markers);
            }
            if (n.startsWith("set") && a != null && a.length == 1) props.put(n.substring(3), a[0]);
            else if (n.equals("moveCamera")) props.put("Camera", a[0]);
            // A getter that was never set returns false, zero or null, not a real map value.
            Object v = n.startsWith("get") ? props.get(n.substring(3)) : n.startsWith("is") ? props.get(n.substring(2)) : null;
            if (v != null) return v;
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f
                    : r == double.class ? (Object) 0d : r == long.class ? (Object) 0L : null;
        });
        return self[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(232, 240, 226));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        int y = 40;
        for (Marker m : markers) {
            if (!m.isVisible()) continue;
            LatLng p = m.getPosition();
            canvas.drawText("● " + m.getTitle() + (p == null ? "" : String.format(" (%.4f, %.4f)", p.latitude, p.longitude)), 16, y, paint);
            y += 36;
        }
    }
}
