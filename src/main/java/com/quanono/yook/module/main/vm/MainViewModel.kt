/*
 * Extends CommonViewModel with a private MainRepo, which is built lazily on first access.
 */
package com.quanono.yook.module.main.vm

import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.main.repos.MainRepo

class MainViewModel : CommonViewModel() {

    private val repository: MainRepo by lazy {
        MainRepo()
    }

}
