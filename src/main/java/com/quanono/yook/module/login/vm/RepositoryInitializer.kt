package com.quanono.yook.module.login.vm

import com.quanono.yook.module.login.repos.LoginRepo

/**
 * 初始化 LoginRepo，将创建 LoginRepo 实例的逻辑委托给 LoginRepo 类的构造函数。
 */
object RepositoryInitializer : () -> LoginRepo by ::LoginRepo
