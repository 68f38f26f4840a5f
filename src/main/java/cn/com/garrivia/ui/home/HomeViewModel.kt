/*
 * Holds the home screen's text as read-only LiveData, set once to a fixed string when created.
 */
package cn.com.garrivia.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val textLiveData = MutableLiveData<String>()
    val text: LiveData<String> = textLiveData

    init {
        textLiveData.value = "This is home Fragment"
    }
}
