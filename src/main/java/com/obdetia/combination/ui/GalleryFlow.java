/*
 * Gallery that tilts each child around the vertical axis according to its distance from the
 * gallery's content center, for a cover-flow look. onSizeChanged stores that center, and the
 * constructors enable static transformations so getChildStaticTransformation runs per child. That
 * method computes an angle, and applyTransform turns it into a camera matrix for the child. The
 * single Camera is saved and restored around each use.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obdetia.combination.R;

public class GalleryFlow extends Gallery {
	private Camera camera = new Camera();
	private int maxAngle = 60;
	private int depthOffset = -300;
	private int centerX;
	
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}
	
	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}
	
	private void applyTransform(ImageView view, Transformation transform, int angle) {
		//获取转换矩阵
		camera.save();
		final Matrix imageMatrix = transform.getMatrix();
		//取对象的长宽
		final int height = view.getLayoutParams().height;
		final int width = view.getLayoutParams().width;
		final int rotationAngle = Math.abs(angle);
		
		//修正参数，以处理在透视时对象呈现出的失真效果
		camera.translate(0.0f, 0.0f, 100.0f);
		if(rotationAngle < maxAngle) { 
			// The depth shrinks in magnitude as the tilt grows: 0° gives 100 + (-300) = -200, and
			// 40° gives 100 - 300 + 60 = -140. At 60° or more only the +100 applies.
			float zoomAmount = (float)(depthOffset + (rotationAngle * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}
		camera.rotateY(angle);
		camera.getMatrix(imageMatrix);
		// Together these rotate the view around its own center instead of its top-left corner; the
		// size comes from layout params, not measurement.
		imageMatrix.preTranslate(-(width/2), -(height/2));
		imageMatrix.postTranslate((width/2), (height/2));
		camera.restore();
	}
	
	@Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {	
		//求取中心坐标
		final int childCenter = (child.getLeft() + (child.getWidth() / 2));
		//宽度
		final int childWidth = child.getWidth();
		int rotationAngle = 0;
		
		//重置变换，使用矩阵类型
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		
		//附加转换效果
		if (childCenter == centerX) {
			applyTransform((ImageView)child.findViewById(R.id.icon), t, 0);
		} else {
			// A child whose center is 100 px left of centerX and whose width is 200 gets 0.5 × 60
			// = 30°; one on the right gets a negative angle.
			rotationAngle = (int)(((float)(centerX - childCenter) / childWidth) * maxAngle);
			//防止中心对象旋转过度
			if(Math.abs(rotationAngle) > maxAngle) {
				// An offset of 300 px on a 200-wide child gives 90°, which is clamped to 60°.
				rotationAngle = (rotationAngle < 0) ? -maxAngle : maxAngle;
			}
			applyTransform((ImageView)child.findViewById(R.id.icon), t, rotationAngle);
		}
		return true;
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A width of 720 with 20 px padding on each side gives 340 + 20 = 360.
		centerX = ((getWidth()-getPaddingLeft()-getPaddingRight()) / 2) + getPaddingLeft();//减去padding后,再除以2,得到的是子view的中间位置在水平方向上的坐标
		super.onSizeChanged(w,h,oldw,oldh);
	}
}
