/*
 * Picks the API server for the current environment (PRO, UAT or DEV). initConfig loads the
 * environment names and default hosts from string-array resources and restores the saved
 * environment. It must run before any other member, because currentDomainType is lateinit and
 * ENV_NAMES is indexed by enum value. getDomain resolves the host from an in-memory map, then the
 * persisted selection, then the top entry of getDomains, which merges selected, cached and default
 * hosts by priority. Persisted keys end in the environment value, so each environment keeps its
 * own selection and cache.
 */
package com.nornelix.daqiandy.config

import android.content.Context
import com.alibaba.fastjson.JSON
import com.nornelix.base.bean.ServerUrlBean
import com.nornelix.daqiandy.R
import com.tencent.mmkv.MMKV

object ServerConfig {
    /**
     * The value doubles as the position in values() and in ENV_NAMES, so it must equal the
     * declaration order.
     */
    enum class DomainType(val value: Int) {
        PRO(0),
        UAT(1),
        DEV(2),
    }

    private val KV = MMKV.mmkvWithID("ServerConfig")
    private val ENV_NAMES = ArrayList<String>()
    private val DOMAIN_PROS = ArrayList<ServerUrlBean>()
    private val DOMAIN_UAT = ArrayList<ServerUrlBean>()
    private val DOMAIN_DEV = ArrayList<ServerUrlBean>()
    /**
     * Holds the resolved host per environment in memory only. setDomainType does not clear it, so
     * switching back to an environment returns the host held before.
     */
    private val currentDomains = LinkedHashMap<DomainType, ServerUrlBean>()
    private lateinit var currentDomainType: DomainType
    /**
     * The environment value is appended to the key, e.g. "domain_selected_save_key_v1" + 2 gives
     * "domain_selected_save_key_v12" for DEV.
     */
    private const val DOMAIN_SELECTED_SAVE_KEY = "domain_selected_save_key_v1"
    private const val DOMAIN_TYPE_SAVE_KEY = "domain_type_save_key"
    private const val DOMAIN_CACHED_SAVE_KEY = "domain_cached_save_key_v1"

    /**
     * Each call appends to the lists, so a second call would add the same entries again.
     */
    fun initConfig(context: Context) {
        // The title array needs at least three entries, one per DomainType in order, or
        // ENV_NAMES[DomainType.DEV.value] below throws.
        context.resources.getStringArray(R.array.server_list_title).forEach {
            ENV_NAMES.add(it)
        }
        context.resources.getStringArray(R.array.server_list_pro).forEach {
            DOMAIN_PROS.add(ServerUrlBean(it, it, 1,"http",ENV_NAMES[DomainType.PRO.value] ))
        }
        context.resources.getStringArray(R.array.server_list_uat).forEach {
            DOMAIN_UAT.add(ServerUrlBean(it, it, 1,"http",ENV_NAMES[DomainType.UAT.value] ))
        }
        context.resources.getStringArray(R.array.server_list_dev).forEach {
            DOMAIN_DEV.add(ServerUrlBean(it, it, 1,"http",ENV_NAMES[DomainType.DEV.value]))
        }
        // Falls back to PRO (0) when nothing is saved. A saved value outside 0..2 would throw
        // here.
        currentDomainType = DomainType.values()[KvStore.getInt(KV, DOMAIN_TYPE_SAVE_KEY, DomainType.PRO.value)]
    }

    fun getEnvName(): String = ENV_NAMES[currentDomainType.value]

    fun getEnvNames(): List<String> = ENV_NAMES

    fun getDomainType(): DomainType = currentDomainType

    /**
     * 每个类型下默认的api域名
     */
    private fun getInnerDomains() = when (currentDomainType) {
        // Any type other than UAT and DEV falls through to the PRO list.
        DomainType.UAT -> DOMAIN_UAT
        DomainType.DEV -> DOMAIN_DEV
        else -> DOMAIN_PROS
    }

    /**
     * 当前类型下缓存中选择的域名
     */
    private fun getSelectedDomain(): ServerUrlBean? =
        KvStore.getObject(
            KV,
            DOMAIN_SELECTED_SAVE_KEY + currentDomainType.value,
            ServerUrlBean::class.java
        )

    /**
     * 合并域名，已存在的不重复添加
     */
    private fun mergeDomains(fromList: List<ServerUrlBean>?, toList: MutableList<ServerUrlBean>) {
        // A null or empty source leaves toList unchanged.
        if (fromList.isNullOrEmpty()) {
            return
        }
        for (f in fromList) {
            var canAdd = true
            for (t in toList) {
                // Duplicates are judged by ServerUrlBean equality, and the entry already in toList
                // is kept.
                if (t == f) {
                    canAdd = false
                    break;
                }
            }
            if (canAdd) {
                toList.add(f)
            }
        }
    }
    /**
     * The lookup order is memory, then the persisted selection, then getDomains()[0]. That index
     * throws if all three sources are empty.
     */
    fun getDomain(): ServerUrlBean {
        var domain: ServerUrlBean? = currentDomains[currentDomainType]
        if (domain == null) {
            domain = getSelectedDomain()
            if (domain == null) {
                domain = getDomains()[0]
                currentDomains[currentDomainType] = domain
            } else {
                currentDomains[currentDomainType] = domain
            }
        }
        return domain
    }

    /**
     * Sets the host in memory only and fills a missing name on the caller's object;
     * saveSelectedDomain is what persists a choice.
     */
    fun setDomain(domain: ServerUrlBean) {
        if (domain.name.isNullOrEmpty()) {
            domain.name = getEnvName()
        }
        currentDomains[currentDomainType] = domain
    }

    /**
     * Clears the saved selection and cache of the environment being switched to, not the one being
     * left.
     */
    fun setDomainType(type:DomainType) {
        KvStore.remove(KV,DOMAIN_SELECTED_SAVE_KEY + type.value)
        KvStore.remove(KV,DOMAIN_CACHED_SAVE_KEY + type.value)
        currentDomainType = type
        KvStore.putInt(KV, DOMAIN_TYPE_SAVE_KEY, type.value)
    }

    /**
     * 所有能够用的域名，包括选择的、缓存的和默认的
     */
    fun getDomains(): List<ServerUrlBean> {
        // Order before sorting: the selected host, then cached hosts not yet present, then
        // defaults not yet present.
        val domains = arrayListOf<ServerUrlBean>()
        // 选择的域名
        val domain = getSelectedDomain()
        if (domain != null) {
            domains.add(domain)
        }
        // 在缓存的域名
        val domainServerStr = KvStore.getString(KV, DOMAIN_CACHED_SAVE_KEY+ currentDomainType.value)
        if (!domainServerStr.isNullOrBlank()) {
            try {
                val domainServers =
                    JSON.parseArray(domainServerStr, ServerUrlBean::class.java)
                if (domain != null) {
                    val index = domainServers.indexOf(domain)
                    // 缓存中含有选择的域名且其优先级小于0时，选择的域名采用该优先级
                    if (index >= 0) {
                        val d = domainServers[index]
                        // Only a negative cached priority is copied. Example: a selected host with
                        // priority 1 whose cached copy has -1 drops to -1 and sorts below defaults
                        // at 1.
                        if (d.priority < 0) {
                            domain.priority = d.priority
                        }
                    }
                }
                mergeDomains(domainServers, domains)
            } catch (ex: Exception) {
                // On a parse failure the cache is skipped; the selected and default hosts are
                // still returned.
                ex.printStackTrace()
            }
        }
        // 默认域名
        mergeDomains(getInnerDomains(), domains)
        val sortedDomains = domains.toMutableList()
        // 按照优先级降序排序
        if (sortedDomains.size > 1) {
            // The sort is stable, so equal priorities keep the merge order: selected, cached,
            // default.
            sortedDomains.sortByDescending { it.priority }
        }
        return sortedDomains
    }

    /**
     * An empty list is ignored and the previous cache stays. Missing names are filled in on the
     * caller's objects.
     */
    fun saveCacheDomains(domains: List<ServerUrlBean>) {
        if (domains.isNotEmpty()) {
            for (d in domains) {
                if (d.name.isNullOrEmpty()) {
                    d.name = getEnvName()
                }
            }
            KvStore.putString(KV, DOMAIN_CACHED_SAVE_KEY + currentDomainType.value, JSON.toJSONString(domains))
        }
    }

    /**
     * Persists only for the current environment. If getDomain has already filled currentDomains,
     * it keeps returning that entry until setDomain is called.
     */
    fun saveSelectedDomain(domain: ServerUrlBean) {
        if (domain.name.isNullOrEmpty()) {
            domain.name = getEnvName()
        }
        KvStore.putObject(KV, DOMAIN_SELECTED_SAVE_KEY + currentDomainType.value, domain)
    }
}
