package app.compose.input

import F0.B_2
import F0.C_2
import F0.Q_2
import F0.Y_2
import F0.W_2
import F0.q_2
import F0.s_2

import L0.k_2
import L0.m_2
import L0.v0_2

import androidx.compose.foundation.text.handwriting.a_2
import androidx.compose.ui.focus.o_2

import scroll.fling.H_2
import scroll.fling.I_2
import scroll.fling.p_2

import app.geometry.f_2

/**
 * A Modifier.Node that watches presses of the two accepted pointer types. When such a press
 * moves past the touch slop before the long-press timeout, the node requests focus if it
 * does not have it, invokes [callback] and consumes the rest of the gesture.
 */
open class TapInputNode(var callback: () -> Unit) : m_2(), v0_2, r0.d_2, r0.m_2 {

    
    private var pressed = false
    override fun U(): Long = a_2.a().a(k_2.k(this))

    
    // Delegate for pointer input - we forward to this
    private val pointerInputDelegate = s2(
        W_2.a {
            p_2.d(this) {
                val awaitFirstDown = H_2.e(this, true, s_2.Initial)
                // Presses from any other pointer type end the gesture here without a callback.
                if (awaitFirstDown.n() != Q_2.a.c() && 
                    awaitFirstDown.n() != Q_2.a.a()) {
                    return@d
                }
                val down = awaitFirstDown

                // Position check
                val bounds = a()
                // The packed size holds the width in the high 32 bits and the height in the low
                // 32.
                val boundsWidth = (bounds shr 32).toInt()
                val boundsHeight = (bounds and 0xFFFFFFFFL).toInt()
                // The position packs two float bit patterns, x in the high half and y in the low
                // half.
                val downX = Float.fromBits((down.h() shr 32).toInt())
                val downY = Float.fromBits((down.h() and 0xFFFFFFFFL).toInt())
                // Half-open range: a coordinate of 0 counts as inside, one equal to the width or
                // height does not.
                val isInBounds = downX >= 0 && downX < boundsWidth && 
                                 downY >= 0 && downY < boundsHeight
                
                // An already pressed node keeps reading in the Initial pass even when the down
                // falls outside its bounds.
                val pass = if (pressed || isInBounds) {
                    s_2.Initial
                } else {
                    s_2.Main
                }

                // Wait until the pointer moves past the touch slop
                var tap: C_2?
                do {
                    val event = u0(pass)
                    tap = event.c().firstOrNull { !it.p() && B_2.b(it.f(), down.f()) && it.i() }
                    // Gives up when the pointer is no longer reported, the held time reaches
                    // viewConfiguration.c(), or I_2.b flags the event.
                    if (tap == null || tap.o() - down.o() >= viewConfiguration.c() || I_2.b(event)) {
                        return@d
                    }
                } while (!(f_2.k(f_2.p(tap.h(), down.h())) > viewConfiguration.d()))

                // Moved past the slop: take focus, notify and consume the rest of the gesture
                if (!pressed) o_2.a(this@TapInputNode)
                callback.invoke()
                tap.a()
                tap = u0(s_2.Initial).c().firstOrNull { !it.p() && B_2.b(it.f(), down.f()) && it.i() }
                // Runs until no change for the down pointer's id matches, so every later change
                // goes through a().
                while (tap != null) {
                    tap.a()
                    tap = u0(s_2.Initial).c().firstOrNull { !it.p() && B_2.b(it.f(), down.f()) && it.i() }
                }
            }
        },
    ) as Y_2
    
    override fun l0(pointerEvent: q_2, pass: s_2, bounds: Long) {
        pointerInputDelegate.l0(pointerEvent, pass, bounds)
    }
    
    override fun x0() {
        pointerInputDelegate.x0()
    }
    
    override fun p1(pointerEvent: r0.n_2) {
        pressed = pointerEvent.d()
    }
}
