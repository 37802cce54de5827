package me.pou.app_prem;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class RenderThread extends Thread
{
	/** The actual view */
	private final AppView view;

	private final SurfaceHolder surfaceHolder;

	public boolean running;

	public RenderThread(SurfaceHolder surfHolder, AppView mainView)
	{
	    try
        {
            setPriority(Thread.MAX_PRIORITY);
        }
        catch (Exception e) {}

		this.surfaceHolder = surfHolder;
		this.view = mainView;
	}
	
	/**
	 * Draw on the screen using the Canvas.
	 */
	@Override
	@SuppressLint("NewApi")
	public void run()
	{
		// 60 FPS
		final long TICK_INTERVAL = 16;
		// Chosen once per thread run, not per frame.
		boolean doInvalidate = App.sdkVersion >= Build.VERSION_CODES.O;
		
		// Initialize the clock to the current time
		long loopTimeMs = SystemClock.elapsedRealtime();
		
		// Matrix and paint (unused)
		Matrix tmpMatrix = new Matrix();
		Paint paint = new Paint();

		// While the app is running
		while (running)
		{
			long currentTimeMs = SystemClock.elapsedRealtime();
			
			// Maximum number of ticks to refresh between two drawings.
			final int MAX_TICKS = 100;
			int tickCount = 0;

			// While still catching up with the clock
			while (currentTimeMs > loopTimeMs && tickCount < MAX_TICKS)
			{
                if (!view.inputLocked) {
                    // Refresh the view
                    view.tick(((double)currentTimeMs) / 1000.0);
                }

				// Advance the time by the tick interval
				loopTimeMs += TICK_INTERVAL;
				tickCount++;

				// Refresh the current time value
				currentTimeMs = SystemClock.elapsedRealtime();
			}
			
			Canvas canvas = null;

			try
			{
                // Use the hardware canvas on Oreo or later
                if (doInvalidate)
                    canvas = surfaceHolder.lockHardwareCanvas();
                else
                    canvas = surfaceHolder.lockCanvas();

				if (canvas != null && !view.inputLocked)
				{
                    // Fraction of the current tick that has elapsed
                    float partialFrameCount = (float)(currentTimeMs + TICK_INTERVAL - loopTimeMs) / ((float)TICK_INTERVAL);
                    this.view.drawScene(canvas, partialFrameCount);
				}
			}
			catch (NullPointerException e) {}
			catch (Exception e) {}
			finally
			{
				try {
					// The canvas is always posted back in finally, so the surface is never left
					// locked.
					if (canvas != null)
						surfaceHolder.unlockCanvasAndPost(canvas);
				}
				catch (IllegalMonitorStateException e) {}
			}
		}
	}
}
