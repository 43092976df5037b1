package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers between the rows of a vertical list. Each divider is drawn under its row from the
 * theme's list divider or in a plain colour; its height and colour may differ per position, and
 * single dividers may be hidden; the last row has none. Built with {@link DecorationBuilder}.
 */
public class Decorations extends RecyclerView.ItemDecoration {

    /** How the dividers are drawn. */
    public enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    /** The drawable of the divider under a position. */
    public interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView parent);
    }

    /** The height in pixels of the divider under a position. */
    public interface IntProvider {
        int getValue(int position, RecyclerView parent);
    }

    /** The colour of the divider under a position. */
    public interface ValueProvider {
        int getValue(int position, RecyclerView parent);
    }

    /** Whether the divider under a position is hidden. */
    public interface BooleanProvider {
        boolean getBoolean(int position, RecyclerView parent);
    }

    private final DividerType dividerType;
    private final DrawableProvider drawableProvider;
    private final IntProvider sizeProvider;
    private final ValueProvider colorProvider;
    private final BooleanProvider hideProvider;
    private final Paint paint = new Paint();

    Decorations(DecorationBuilder builder) {
        if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
        } else {
            dividerType = DividerType.DRAWABLE;
        }
        colorProvider = builder.colorProvider;
        TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        drawableProvider = new DrawableSource(this, divider);
        sizeProvider = builder.sizeProvider != null ? builder.sizeProvider : new FixedTwoProvider(this);
        hideProvider = builder.hideProvider;
    }

    private int dividerHeight(int position, RecyclerView parent) {
        if (dividerType == DividerType.DRAWABLE) {
            Drawable drawable = drawableProvider.getDrawable(position, parent);
            if (drawable != null && drawable.getIntrinsicHeight() > 0 && sizeProviderIsDefault()) {
                return drawable.getIntrinsicHeight();
            }
        }
        return sizeProvider.getValue(position, parent);
    }

    private boolean sizeProviderIsDefault() {
        return sizeProvider instanceof FixedTwoProvider;
    }

    private boolean skip(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return true;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        return last || hideProvider.getBoolean(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (skip(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, dividerHeight(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (skip(position, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + dividerHeight(position, parent);
            switch (ItemTypeSwitchMap.dividerTypeCases[dividerType.ordinal()]) {
                case 1:
                    Drawable drawable = drawableProvider.getDrawable(position, parent);
                    if (drawable != null) {
                        drawable.setBounds(left, top, right, bottom);
                        drawable.draw(c);
                    }
                    break;
                case 2:
                case 3:
                    paint.setColor(colorProvider.getValue(position, parent));
                    c.drawRect(left, top, right, bottom, paint);
                    break;
                default:
                    break;
            }
        }
    }

    /** Builds the dividers of a list; without settings they come from the theme's list divider. */
    public static class DecorationBuilder {
        final Context context;
        IntProvider sizeProvider;
        ValueProvider colorProvider;
        BooleanProvider hideProvider = new NoOpPredicate(this);

        public DecorationBuilder(Context context) {
            this.context = context;
        }

        /** Every divider this many pixels high. */
        public DecorationBuilder size(int size) {
            this.sizeProvider = new IntConstProvider(this, size);
            return this;
        }

        /** Every divider in this colour. */
        public DecorationBuilder color(int color) {
            this.colorProvider = new IntValueProvider(this, color);
            return this;
        }

        public Decorations build() {
            return new Decorations(this);
        }
    }
}
