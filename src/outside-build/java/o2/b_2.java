/*
 * a() fills a reusable a_2 record from a child's q0 entries, l() and i(), passes it to the
 * listener's b, writes e, f, g and h back onto the child, and returns i. c(root) refills list a
 * with the children of root.r0 that have a 3 in either q0 slot. b() resizes root, then sets u0 on
 * the stored container c and calls its I().
 */
package o2;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class b_2 {
	public final n2.e_2 c;
	public final ArrayList<n2.d_2> a = new ArrayList<>();
	/**
	 * One record is reused by every a() call, so nested or concurrent calls overwrite each other's
	 * values.
	 */
	public final a_2 b = new a_2();

	public b_2(n2.e_2 container) {
		this.c = container;
	}

	public final boolean a(int level, n2.d_2 child, b_3 listener) {
		n2.d_2 widget = child;
		b.a = widget.q0[0];
		b.b = widget.q0[1];
		b.c = widget.l();
		b.d = widget.i();
		a_2 measure = b;
		measure.i = false;
		measure.j = level;
		boolean horizontalIsWrapContent = measure.a == 3;
		boolean verticalIsWrapContent = measure.b == 3;
		boolean horizontalDimensionFixed = horizontalIsWrapContent && widget.X > 0.0f;
		boolean verticalDimensionFixed = verticalIsWrapContent && widget.X > 0.0f;
		int[] dimensionBehaviour = widget.t;
		// For example, if q0[0] is 3, X is 0.5 and t[0] is 4, then b.a becomes 1 before the
		// listener sees it.
		if (horizontalDimensionFixed && dimensionBehaviour[0] == 4) {
			b.a = 1;
		}
		if (verticalDimensionFixed && dimensionBehaviour[1] == 4) {
			b.b = 1;
		}
		((ConstraintLayout.b_2) listener).b(child, b);
		widget.F(b.e);
		widget.C(b.f);
		widget.E = b.h;
		int baseline = b.g;
		widget.b0 = baseline;
		widget.E = baseline > 0;
		b.j = 0;
		return b.i;
	}

	public final void b(n2.e_2 root, int level, int width, int height) {
		int savedC0 = root.c0;
		int savedD0 = root.d0;
		root.c0 = 0;
		root.d0 = 0;
		root.F(width);
		root.C(height);
		// Saved values are restored but clamped at zero, so a saved c0 of -5 comes back as 0.
		if (savedC0 < 0) {
			root.c0 = 0;
		} else {
			root.c0 = savedC0;
		}
		if (savedD0 < 0) {
			root.d0 = 0;
		} else {
			root.d0 = savedD0;
		}
		n2.e_2 target = this.c;
		target.u0 = level;
		target.I();
	}

	public final void c(n2.e_2 root) {
		ArrayList<n2.d_2> list = this.a;
		list.clear();
		int size = root.r0.size();
		for (int i = 0; i < size; i++) {
			n2.d_2 widget = root.r0.get(i);
			int[] behaviour = widget.q0;
			if (behaviour[0] == 3 || behaviour[1] == 3) {
				list.add(widget);
			}
		}
		root.t0.b = true;
	}

	public interface b_3 {
	}

	public static final class a_2 {
		public int a;
		public int b;
		public int c;
		public int d;
		public int e;
		public int f;
		public int g;
		public boolean h;
		public boolean i;
		public int j;
	}
}
