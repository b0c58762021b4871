/*
 * The kinds of test; basic is the only one.
 */
package com.velmerel.model

enum class TestType { basic }
