/*
 * Singleton function object where each invoke builds a new SportRepo.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.module.sport.repos.SportRepo

internal object RepositoryFactory : () -> SportRepo {

    override fun invoke() = SportRepo()
}
