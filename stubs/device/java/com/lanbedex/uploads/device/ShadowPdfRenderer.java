// Stand-in for the device's PDF renderer, android.graphics.pdf.PdfRenderer and its Page (PDFium on a
// device; Robolectric runs no renderer and has no shadow for it): a Robolectric shadow, registered in
// src/test/resources/robolectric.properties, that reads and draws the document with Apache PDFBox.
// A page measures in points, as the device gives it, and draws over the bitmap's pixels on a white
// background, as for a display: with no transform the page is stretched over the clip, or over the
// whole bitmap when there is no clip.
package com.lanbedex.uploads.device;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private PDDocument document;

    /** Reads the whole document from the file; the renderer owns the descriptor until it is closed. */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                from(PdfRenderer.class, realRenderer), from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
        input.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        /** The page's size in points, turned as the page says. */
        private PDRectangle size() {
            PDRectangle box = document.getPage(index).getCropBox();
            return document.getPage(index).getRotation() % 180 == 0 ? box
                    : new PDRectangle(box.getHeight(), box.getWidth());
        }

        @Implementation
        protected int getWidth() {
            return (int) size().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) size().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            int width = destination.getWidth();
            int height = destination.getHeight();
            Rect clip = destClip != null ? destClip : new Rect(0, 0, width, height);
            if (transform == null) {
                transform = new Matrix();
                transform.setScale((float) clip.width() / getWidth(), (float) clip.height() / getHeight());
                transform.postTranslate(clip.left, clip.top);
            }
            float[] m = new float[9];
            transform.getValues(m);
            int[] pixels = new int[width * height];
            destination.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            Graphics2D graphics = image.createGraphics();
            graphics.clipRect(clip.left, clip.top, clip.width(), clip.height());
            graphics.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                    m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
            graphics.setBackground(Color.WHITE);
            new PDFRenderer(document).renderPageToGraphics(index, graphics, 1, 1,
                    renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT ? RenderDestination.PRINT : RenderDestination.VIEW);
            graphics.dispose();
            image.getRGB(0, 0, width, height, pixels, 0, width);
            destination.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        /** Nothing to let go of: the document is the renderer's, closed with it. */
        @Implementation
        protected void close() {
        }
    }
}
