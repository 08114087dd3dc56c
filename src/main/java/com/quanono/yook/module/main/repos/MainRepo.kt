/*
 * Declares MainRepo, an empty class with no state or members.
 */
package com.quanono.yook.module.main.repos

class MainRepo
