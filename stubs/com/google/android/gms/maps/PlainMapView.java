// Stand-in for the Google Maps SDK's map view (not served for this build; the real one is a
// renderer bound to Google Play services): a plain View that draws the GoogleMap's state over a
// flat colour per map type and turns a tap into the map-click callback through the projection.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Draws markers, lines and polygons over a flat colour and turns a short tap into a map click.
 * Unlike the SDK's map, it draws no zoom buttons even while UiSettings has them on, and a drag or
 * pinch never moves the camera.
 */
public class PlainMapView extends View {

    // By map type: none grey, normal light beige, satellite dark green, terrain light green,
    // hybrid dark olive.
    private static final int[] BACKGROUNDS = {0xffbdbdbd, 0xfff2ead3, 0xff1e3b22, 0xffcfe6bd, 0xff3d4420};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final int touchSlop;
    private GoogleMap map;
    private boolean pressed;
    private float downX;
    private float downY;

    public PlainMapView(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setMap(GoogleMap map) {
        this.map = map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(BACKGROUNDS[type >= 0 && type < BACKGROUNDS.length ? type : 0]);
        Projection projection = map.getProjection();
        for (Polygon polygon : map.getPolygons()) {
            Path path = path(projection, polygon.getPoints(), true);
            draw(canvas, path, Paint.Style.FILL, polygon.getFillColor(), 0);
            draw(canvas, path, Paint.Style.STROKE, polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Polyline line : map.getPolylines())
            draw(canvas, path(projection, line.getPoints(), false), Paint.Style.STROKE, line.getColor(),
                    line.getWidth());
        boolean dark = type == GoogleMap.MAP_TYPE_SATELLITE || type == GoogleMap.MAP_TYPE_HYBRID;
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible())
                drawMarker(canvas, marker, projection.toScreenLocation(marker.getPosition()), dark);
        }
        for (Marker marker : map.getMarkers()) {
            if (marker.isInfoWindowShown())
                drawInfoWindow(canvas, marker, projection.toScreenLocation(marker.getPosition()));
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0)
                path.moveTo(p.x, p.y);
            else
                path.lineTo(p.x, p.y);
        }
        if (close)
            path.close();
        return path;
    }

    private void draw(Canvas canvas, Path path, Paint.Style style, int color, float width) {
        paint.setStyle(style);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    // The icon at its anchor (a plain red dot without one), the title as small text beside it
    // unless the icon is a bitmap, which already shows its text.
    private void drawMarker(Canvas canvas, Marker marker, Point at, boolean dark) {
        BitmapDescriptor icon = marker.getIcon();
        Drawable drawable = null;
        try {
            if (icon != null && icon.getResourceId() != 0)
                drawable = ContextCompat.getDrawable(getContext(), icon.getResourceId());
        } catch (Resources.NotFoundException e) {
            drawable = null;
        }
        paint.setStyle(Paint.Style.FILL);
        if (icon != null && icon.getBitmap() != null) {
            Bitmap bitmap = icon.getBitmap();
            canvas.drawBitmap(bitmap, at.x - marker.getAnchorU() * bitmap.getWidth(),
                    at.y - marker.getAnchorV() * bitmap.getHeight(), null);
        } else if (drawable != null) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (24 * dp);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (24 * dp);
            int left = Math.round(at.x - marker.getAnchorU() * w);
            int top = Math.round(at.y - marker.getAnchorV() * h);
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
        } else {
            // With no usable icon this stub draws a red dot, where the SDK shows its default red
            // pin.
            paint.setColor(0xffd32f2f);
            canvas.drawCircle(at.x, at.y, 6 * dp, paint);
        }
        // Titles are written beside the marker here, while the SDK shows a title only in the
        // marker's info window.
        if (marker.getTitle() != null && (icon == null || icon.getBitmap() == null)) {
            paint.setColor(dark ? 0xffffffff : 0xff212121);
            paint.setTextSize(11 * dp);
            canvas.drawText(marker.getTitle(), at.x + 8 * dp, at.y - 4 * dp, paint);
        }
    }

    // Title and snippet on two lines in a white box above the marker.
    private void drawInfoWindow(Canvas canvas, Marker marker, Point at) {
        String title = marker.getTitle() == null ? "" : marker.getTitle();
        String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
        paint.setTextSize(12 * dp);
        float pad = 6 * dp;
        float line = paint.getFontSpacing();
        float half = Math.max(paint.measureText(title), paint.measureText(snippet)) / 2 + pad;
        RectF box = new RectF(at.x - half, at.y - 36 * dp - 2 * line - 2 * pad, at.x + half, at.y - 36 * dp);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawRect(box, paint);
        paint.setColor(0xff212121);
        canvas.drawText(title, box.left + pad, box.top + pad + line - paint.descent(), paint);
        canvas.drawText(snippet, box.left + pad, box.top + pad + 2 * line - paint.descent(), paint);
    }

    // ACTION_DOWN then ACTION_UP within the touch slop is a tap; any other gesture does nothing.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean near = Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            pressed = true;
        } else if (action == MotionEvent.ACTION_UP && pressed && near) {
            pressed = false;
            performClick();
            map.onTap(event.getX(), event.getY());
        } else if (action != MotionEvent.ACTION_MOVE || !near) {
            pressed = false;
        }
        return true;
    }
}
