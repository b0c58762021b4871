// Stand-in for the Facebook SDK's bolts Task (com.facebook.bolts.Task): only delay(), whose task
// nobody awaits here.
package com.facebook.bolts

class Task<T> private constructor() {
    companion object {
        /**
         * Unlike bolts, whose delay completes its task once the time has passed, this returns a
         * bare task that never completes.
         */
        @JvmStatic
        fun delay(delay: Long): Task<Void?> = Task()
    }
}
