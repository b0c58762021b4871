package com.velmerel.view.toolkit

import android.os.Bundle

import g.C_2
import g.D_2
import g.n

import g0.a_2

import h.d_2

import m.h_2

import md.l_2

import r0.L_2
import r0.u_2

class ToolkitActivity : h_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first; Android throws if an activity's onCreate skips the super call.
        super.onCreate(savedInstanceState)

        // Computed once and passed as both color arguments below.
        val backgroundColor = L_2.H(u_2.j)

        // Edge-to-edge with a light status bar style; the navigation bar keeps its default style
        n.b(this, D_2(backgroundColor, backgroundColor, 1, C_2.d), 2)

        val content = l_2(this, 1)

        // Sets the composable content of this activity
        d_2.a(this, a_2(1911752898, content, true))
    }
}
