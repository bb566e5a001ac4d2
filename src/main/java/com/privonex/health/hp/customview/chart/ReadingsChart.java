package com.privonex.health.hp.customview.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A plain line chart of readings, value against date: each reading is a point marked with its
 * value, joined to the next; the first and last dates stand under the date axis.
 */
public class ReadingsChart extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private SortedMap<Long, Float> readings = new TreeMap<>();

    public ReadingsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(0xFF1E88E5);
        line.setStrokeWidth(2 * density);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** The readings to draw: recorded time (millis) -> value. */
    public void setReadings(SortedMap<Long, Float> readings) {
        this.readings = readings;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (readings.isEmpty()) return;
        float pad = 32 * density, left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        long first = readings.firstKey(), last = readings.lastKey();
        float min = Collections.min(readings.values()), max = Collections.max(readings.values());
        canvas.drawLine(left, top, left, bottom, line);
        canvas.drawLine(left, bottom, right, bottom, line);
        float lastX = 0, lastY = 0;
        for (Map.Entry<Long, Float> reading : readings.entrySet()) {
            // A single date or a single value sits in the middle of its axis
            float x = first == last ? (left + right) / 2 : left + (right - left) * (reading.getKey() - first) / (last - first);
            float y = max == min ? (top + bottom) / 2 : bottom - (bottom - top) * (reading.getValue() - min) / (max - min);
            if (reading.getKey() != first) canvas.drawLine(lastX, lastY, x, y, line);
            canvas.drawCircle(x, y, 4 * density, line);
            canvas.drawText(new DecimalFormat("#.##").format(reading.getValue()), x, y - 8 * density, text);
            lastX = x;
            lastY = y;
        }
        SimpleDateFormat date = new SimpleDateFormat("dd MMM", Locale.getDefault());
        canvas.drawText(date.format(new Date(first)), left, bottom + pad / 2, text);
        if (last != first) canvas.drawText(date.format(new Date(last)), right, bottom + pad / 2, text);
    }
}
