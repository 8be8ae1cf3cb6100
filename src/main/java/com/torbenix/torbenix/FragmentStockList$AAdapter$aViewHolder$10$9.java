package com.torbenix.torbenix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FragmentStockList$AAdapter$aViewHolder$10$9 implements TextWatcher {
   final FragmentStockListAAdapterAViewHolderClosure10 parent;
   final EditText remarkEditText;

   FragmentStockList$AAdapter$aViewHolder$10$9(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText remarkEditText) {
      this.parent = parent;
      this.remarkEditText = remarkEditText;
   }

   public void afterTextChanged(Editable s) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
      if(this.parent.holder.this$1.this$0.REMARK1 != 0 && this.parent.holder.this$1.this$0.REMARK1 > 1 && this.remarkEditText.getText().length() > this.parent.holder.this$1.this$0.REMARK1) {
         String txt = this.remarkEditText.getText().toString().substring(0, this.parent.holder.this$1.this$0.REMARK1);
         this.remarkEditText.setText(txt);
         this.remarkEditText.setSelection(txt.length());
         Global.showAlertDialogwithTitle(this.parent.holder.this$1.this$0.getActivity(), "Warning", "You can\'t enter over the data length.\n( " + this.remarkEditText.getText().length() + " / " + this.parent.holder.this$1.this$0.REMARK1 + " )");
      }

   }
}
