/*
 * Bounded-range model handed to the locale change that keeps none of the range changes itself. It
 * posts each value, minimum and maximum to the dialog's progressBar on the event thread. setValue
 * first sleeps 50 ms on the calling thread, pacing the updates, while this model's own range stays
 * at its defaults.
 */
package de.daldeto.smartstart.launcher.language.ui;

import java.awt.EventQueue;

import javax.swing.DefaultBoundedRangeModel;

class ProgressBarModel extends DefaultBoundedRangeModel {
	private static final long					serialVersionUID	= 4999800464034624109L;

	/**
	 * Used only to reach the dialog's progressBar through getDialog().
	 */
	final LanguageDialog.LanguageChangeTask task;

	ProgressBarModel(LanguageDialog.LanguageChangeTask t) {
		super();
		this.task = t;
	}

	@Override
	public void setValue(final int value) {
		// brief pause before each progress update
		try {
			int i = 50; // msecs
			// Blocks the calling thread, the task's worker, for 50 ms on every update.
			Thread.sleep(i);
		} catch(InterruptedException exc) {
		}

		EventQueue.invokeLater(new Runnable() {
			final int	iv;

			{
				iv = value;
			}

			@Override
			public void run() {
				task.getDialog().progressBar.setValue(iv);
			}
		});
	}

	@Override
	public void setMinimum(final int minimum) {
		EventQueue.invokeLater(new Runnable() {
			final int im;

			{
				im = minimum;
			}

			@Override
			public void run() {
				task.getDialog().progressBar.setMinimum(im);
			}
		});
	}

	@Override
	public void setMaximum(final int maximum) {
		EventQueue.invokeLater(new Runnable() {
			final int m;

			{
				m = maximum;
			}

			@Override
			public void run() {
				task.getDialog().progressBar.setMaximum(m);
			}
		});
	}
}
