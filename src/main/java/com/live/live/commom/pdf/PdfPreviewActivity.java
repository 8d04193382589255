/*
 * Renders every page of a local PDF into its own full-width bitmap and stacks the bitmaps in a
 * vertical layout while the view is built. The file path arrives as the "path" extra that forward
 * sets.
 */
package com.live.live.commom.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.live.R;
import com.live.live.commom.BaseActivity;
import com.live.live.commom.utils.T;

import java.io.File;

/** Shows the pages of a downloaded PDF file, one under another. */
public class PdfPreviewActivity extends BaseActivity {

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void forward(Context context, String path) {
        Intent intent = new Intent(context, PdfPreviewActivity.class);
        intent.putExtra("path", path);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setR_Layout() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        File file = new File(getIntent().getStringExtra("path"));
        setTitleTx(file.getName());
        LinearLayout pages = $(R.id.ll_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The descriptor and the renderer are both closed when rendering ends, on failure too.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next one opens.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio: a 612 x 792 page at width 1080
                    // gives 1080*792/612 = 1397 px, rounded down.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Pages without a background would otherwise be drawn over transparent pixels.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(this);
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    pages.addView(view);
                }
            }
        } catch (Exception e) {
            // Pages added before the failure stay on screen.
            T.showShort(this, "无法打开文件");
        }
    }

    @Override
    public void doBusiness() {
    }
}
