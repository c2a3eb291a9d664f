/*
 * Document edge detection with OpenCV. detectLargestQuadrilateral turns the picture grey, blurs
 * it, finds Canny edges and their contours, simplifies each contour to a polygon and keeps the
 * four-cornered one with the largest area, its corners ordered by sortPoints. isScanPointsValid
 * separately checks the crop polygon that PolygonView holds.
 */
package com.lanbedex.citizenframeworklib.scanner

import android.graphics.PointF
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * A four-cornered outline found in a picture: its contour, and its corners ordered top left, top
 * right, bottom right, bottom left.
 */
class Quadrilateral(val contour: MatOfPoint, val points: Array<Point>)

/**
 * Edge detection for the document scanner.
 */
object ScanUtils {

    /**
     * Finds the largest outline with four corners in the picture (an RGBA or grey Mat), or null.
     */
    @JvmStatic
    fun detectLargestQuadrilateral(src: Mat): Quadrilateral? {
        val grey = Mat()
        if (src.channels() > 1) {
            Imgproc.cvtColor(src, grey, Imgproc.COLOR_RGBA2GRAY)
        } else {
            src.copyTo(grey)
        }
        Imgproc.GaussianBlur(grey, grey, Size(5.0, 5.0), 0.0)
        val edges = Mat()
        Imgproc.Canny(grey, edges, 75.0, 200.0)

        val contours = ArrayList<MatOfPoint>()
        Imgproc.findContours(edges, contours, Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)

        var best: Quadrilateral? = null
        var bestArea = 0.0
        for (contour in contours) {
            val curve = MatOfPoint2f(*contour.toArray())
            val approx = MatOfPoint2f()
            // The tolerance is 2% of the closed perimeter: a contour 1000 px around may deviate by
            // 20 px, which lets a slightly ragged page edge collapse to four corners.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
            val corners = approx.toArray()
            if (corners.size == 4) {
                val quadContour = MatOfPoint(*corners)
                val area = Math.abs(Imgproc.contourArea(quadContour))
                // The comparison is strictly greater, so a zero-area outline is never chosen; with
                // no four-corner contour, null is returned.
                if (area > bestArea) {
                    bestArea = area
                    best = Quadrilateral(quadContour, sortPoints(corners))
                }
            }
        }
        return best
    }

    /**
     * Orders four corners top left, top right, bottom right, bottom left.
     */
    private fun sortPoints(corners: Array<Point>): Array<Point> {
        // For corners (10,10), (110,12), (108,210) and (12,205), x+y gives top left (10,10) and
        // bottom right (108,210), and y-x gives top right (110,12) at -98 and bottom left (12,205)
        // at 193.
        val topLeft = corners.minByOrNull { it.x + it.y }!!
        val bottomRight = corners.maxByOrNull { it.x + it.y }!!
        val topRight = corners.minByOrNull { it.y - it.x }!!
        val bottomLeft = corners.maxByOrNull { it.y - it.x }!!
        return arrayOf(topLeft, topRight, bottomRight, bottomLeft)
    }

    /**
     * True when the crop polygon has all four corners.
     */
    @JvmStatic
    fun isScanPointsValid(points: Map<Int, PointF>): Boolean =
        points.size == 4 && (0..3).all { points.containsKey(it) }
}
