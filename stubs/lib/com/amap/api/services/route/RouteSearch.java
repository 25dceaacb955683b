// Stand-in for the AMap search SDK's RouteSearch (its routes come from the vendor's servers): a
// driving route is the straight line between the two points, its time at an average 40 km/h.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real service query, this gives one path: its distance is the haversine length on
     * a 6371 km sphere and its time assumes 40 km/h, so 2678 m gives 241 s. The result is posted
     * to the main looper with code 1000.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint a = query.fromAndTo.getFrom(), b = query.fromAndTo.getTo();
        DriveRouteResult result = new DriveRouteResult();
        DrivePath path = new DrivePath();
        double r = Math.PI / 180, dLat = (b.getLatitude() - a.getLatitude()) * r, dLng = (b.getLongitude() - a.getLongitude()) * r;
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a.getLatitude() * r) * Math.cos(b.getLatitude() * r) * Math.pow(Math.sin(dLng / 2), 2);
        float metres = (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
        path.setDistance(metres);
        path.setDuration((long) (metres / (40 / 3.6)));
        result.setPaths(Collections.singletonList(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDriveRouteSearched(result, 1000));
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * mode is ignored.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class FromAndTo implements Parcelable {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(from, flags);
            out.writeParcelable(to, flags);
        }

        public static final Creator<FromAndTo> CREATOR = new Creator<FromAndTo>() {
            public FromAndTo createFromParcel(Parcel in) {
                ClassLoader cl = LatLonPoint.class.getClassLoader();
                return new FromAndTo(in.readParcelable(cl), in.readParcelable(cl));
            }

            public FromAndTo[] newArray(int size) {
                return new FromAndTo[size];
            }
        };
    }
}
