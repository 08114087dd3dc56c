/*
 * Declares an empty class that has no members or behavior.
 */
package com.quanono.yook.module.message.repos

class EMChatManagerRepository
