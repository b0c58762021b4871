/*
 * The states a test can be in: active, paused or finished.
 */
package com.velmerel.model

enum class TestStatus { active, paused, finished }
