/*
 * Forwards each edit of a range text field to the listener of the parent
 * BlockNumberSeriesDialogFragment, reporting an empty field as null. The watcher is created once
 * in onCreate and attached only from onStart to onStop, so changes made while the fragment is
 * stopped are not forwarded. The binding exists only from onCreateView to onDestroyView.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import unnamed.BlockByRangeBinding
import unnamed.SimpleTextWatcher

class BlockByRangeFragment : Fragment() {
    private var _binding: BlockByRangeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private var editTextWatcher: SimpleTextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the fragment is not inside that parent type, or the listener is null, the change is
        // dropped without error.
        editTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                ((parentFragment as? BlockNumberSeriesDialogFragment)?.listener)
                    ?.onRangeSelected(if (s.isEmpty()) null else s.toString())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BlockByRangeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The watcher is kept until onDestroy because the view, and so onStart, can be recreated
        // many times for one fragment instance.
        editTextWatcher = null
    }

    override fun onStart() {
        super.onStart()
        // onStart always follows onCreateView, so the binding is non-null here.
        binding.rangeEditText.addTextChangedListener(editTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.rangeEditText.removeTextChangedListener(editTextWatcher)
    }


    companion object {
        fun newInstance() = BlockByRangeFragment()
    }
}
