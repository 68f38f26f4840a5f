/*
 * Two-outcome contract, agree or disAgree, that AgrementDialog takes at construction.
 */
package cn.com.garrivia.ui.agreement

interface IAgreementContract {
    fun agree()
    fun disAgree()
}
