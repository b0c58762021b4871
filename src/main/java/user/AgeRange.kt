/*
 * The user's age bracket: under 13, 13 to 17, or 18 and older.
 */
package user

enum class AgeRange { UNDER_13, FROM_13_TO_17, FROM_18 }
