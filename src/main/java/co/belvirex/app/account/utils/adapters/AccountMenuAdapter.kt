/*
 * Lists account menu options as rows built from the platform's single-text layout. Each holder
 * remembers the option it last showed, so a tap reports that option to the listener.
 */
package co.belvirex.app.account.utils.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * The account menu: one row per option, a tap tells the listener.
 */
class AccountMenuAdapter(private val listener: AccountMenuListener) :
    RecyclerView.Adapter<AccountMenuAdapter.AccountMenuViewHolder>() {

    private var accountMenuOptions: List<AccountMenuOption> = emptyList()

    /**
     * Replaces the options and redraws all rows; the options appear in the order given.
     */
    fun setAccountMenuOptions(accountMenuOptions: List<AccountMenuOption>) {
        this.accountMenuOptions = accountMenuOptions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AccountMenuViewHolder(parent)

    override fun getItemCount() = accountMenuOptions.size

    override fun onBindViewHolder(holder: AccountMenuViewHolder, position: Int) {
        holder.bind(accountMenuOptions[position])
    }

    inner class AccountMenuViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(android.R.layout.simple_list_item_1)) {

        /**
         * Null until the first bind, so a tap on a row that was never bound reports nothing.
         */
        private var option: AccountMenuOption? = null

        /**
         * The click listener is set once per holder and reads the current option, so a recycled
         * holder reports the option it was last bound to.
         */
        init {
            itemView.setSafeOnClickListener {
                option?.let { listener.onAccountMenuOptionClicked(it) }
            }
        }

        fun bind(option: AccountMenuOption) {
            this.option = option
            itemView.findViewById<TextView>(android.R.id.text1).setText(option.titleRes)
        }
    }
}
