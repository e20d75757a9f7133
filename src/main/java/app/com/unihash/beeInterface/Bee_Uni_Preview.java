package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniSendCoin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Responsável por montar a tela de confirmação de envio de UNIH (Preview)
 * do fluxo Bee da carteira.
 *
 * A tela apresenta um resumo com endereço de destino, valor, taxas, mensagem
 * e descrição, além do campo de PIN e do botão de confirmação.
 *
 * Todo o layout é criado via código (programaticamente), sem arquivos XML.
 *
 * Fluxo de uso:
 * <ol>
 *     <li>Esta classe monta a tela Preview com os dados recebidos.</li>
 *     <li>Usuário escolhe a taxa desejada (Free, Low, Medium ou Custom).</li>
 *     <li>Usuário informa seu PIN de 6 dígitos.</li>
 *     <li>O botão SEND executa o envio via {@link BFc_UniSendCoin}.</li>
 * </ol>
 */
public class Bee_Uni_Preview {

    /**
     * Container interno do Preview e layout deslocado por HideInt/ShowInt.
     */
    public static RelativeLayout relativeLayout2, currentLayout;

    /**
     * Responsável por armazenar os tamanhos da tela usados por HideInt/ShowInt.
     */
    static BFc_Sizes layoutSizes;

    /**
     * Responsável por armazenar a configuração de margens da tela de Preview.
     */
    static BFc_Margins layoutMargins;

    /**
     * Parâmetros de layout usados por HideInt/ShowInt e pelo container interno.
     */
    public static RelativeLayout.LayoutParams lyt , rllyt2;

    /**
     * Guarda temporariamente a taxa selecionada pelo usuário nos RadioButtons.
     */
    static String selectedFee = "";

    /**
     * Taxa definida manualmente por meio do seletor de customização.
     */
    static String chosenFeeValue = "";

    /**
     * Lista de rótulos exibidos no seletor de taxas personalizadas.
     */
    static String[] customizeLabels;

    /**
     * Dialog utilizado para exibir a lista de taxas customizadas.
     */
    static AlertDialog feeDialog;

    /**
     * Esconde o layout, deslocando-o para baixo.
     *
     * @param activity   activity atual.
     * @param lytn       parâmetros do layout a mover.
     * @param cl         layout alvo a ser ocultado.
     */
    public static void HideInt(Activity activity, RelativeLayout.LayoutParams lytn, RelativeLayout cl){
        BFc_Sizes.activity = activity;
        layoutSizes = new BFc_Sizes();

        lyt = lytn;
        currentLayout = cl;

        // This moves the layout one full screen height down, out of view. ShowInt subtracts the
        // same amount. For example, with fixed_screen_height 1920 and topMargin 100, the margin
        // becomes 2020 and later returns to 100. Two HideInt calls without ShowInt add up.
        lyt.topMargin +=  layoutSizes.fixed_screen_height;

        currentLayout.setLayoutParams(lyt);
    }

    /**
     * Reexibe o layout anteriormente escondido.
     *
     * @param activity activity atual.
     */
    public static void ShowInt(Activity activity){
        // This uses lyt, currentLayout and layoutSizes stored by the last HideInt and ignores
        // activity. Calling it before any HideInt throws NullPointerException.
        lyt.topMargin -=  layoutSizes.fixed_screen_height;
        currentLayout.setLayoutParams(lyt);
    }

    /**
     * Constrói e exibe dinamicamente a tela de Preview antes do envio de UNIH.
     *
     * @param activity activity principal da interface.
     * @param currentLayout layout base onde o Preview será exibido.
     * @param address endereço destino.
     * @param amount valor a ser enviado.
     * @param remark mensagem adicional.
     * @param free taxa gratuita.
     * @param slow taxa baixa.
     * @param optimal taxa média.
     * @param remarkShow remark_show do servidor (não utilizado).
     * @param memo descrição extra.
     * @param feeOptions opções de taxa personalizada.
     */
    public static void UniPreview(final Activity activity , RelativeLayout currentLayout, String address , String amount, String remark , String free, String slow, String optimal, String remarkShow, String memo , ArrayList<HashMap<String, String>> feeOptions){

        // Every String argument except remarkShow must be non-null, since each is compared with
        // equals(). feeOptions must be non-null too. A new preview starts with no tier and no
        // custom fee, as its radio buttons and label show.
        selectedFee = "";
        chosenFeeValue = "";
        BFc_Sizes.activity = activity;
        // This local layoutSizes shadows the static field. HideInt and ShowInt keep using the
        // instance that HideInt created.
        BFc_Sizes layoutSizes = new BFc_Sizes();
        BFc_Margins.activity = activity;
        layoutMargins = new BFc_Margins();

        /*Dados de login da sessão atual*/
        final String[] loginInfo = (new SessionController(activity)).getLogin();

        final RelativeLayout primaryRelativeLayout = new RelativeLayout(activity);

        // The preview is 80% of the screen width with a 10% left margin, which centers it. A 1080
        // px screen gives 864 px wide with 108 px on each side.
        RelativeLayout.LayoutParams primaryRelativeLayoutParameters = new RelativeLayout.LayoutParams(
                layoutSizes.fixed_screen_width * 80 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        primaryRelativeLayoutParameters.leftMargin = layoutSizes.fixed_screen_width * 10 / 100;
        primaryRelativeLayoutParameters.topMargin = layoutMargins.content_start;
        primaryRelativeLayout.setLayoutParams(primaryRelativeLayoutParameters);

        final ScrollView primaryScrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams primaryScrollViewLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        primaryScrollView.setLayoutParams(primaryScrollViewLayoutParameters);

        int finalWidth = layoutSizes.fixed_screen_width * 80 / 100;

        relativeLayout2 = new RelativeLayout(activity);
        rllyt2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout2.setLayoutParams(rllyt2);

        TextView title;
        TextView tvRecipient;
        TextView tvRecipient2;
        TextView tvAmount;
        TextView tvAmount2;
        TextView tvRemark;
        TextView tvRemark2;
        TextView tvFee;
        TextView tvCustomizeFee;
        TextView tvCustomize;
        TextView tvDesc;
        TextView tvDesc2;

        // This is one eighth of the screen width, e.g. 135 px at 1080. Most rows use half of it
        // (67 px) as their top margin.
        int spacing = layoutSizes.fixed_screen_width/8;

        /*Título*/
        title = new TextView(activity);
        RelativeLayout.LayoutParams titleLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.setText(R.string.confirmsend);
        title.setTextSize(layoutSizes.font_size);
        // 1 is the value of Gravity.CENTER_HORIZONTAL.
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(Color.WHITE);
        // The id is set before any later getId() call reads it. A BELOW rule built from a view
        // with no id yet would get View.NO_ID and would not place the row. Every anchor view below
        // keeps this order.
        title.setId(R.id.tvTitle); //Dinâmico
        title.setLayoutParams(titleLayoutParameters);

        /*Subtítulo - Endereço de Destino*/
        tvRecipient = new TextView(activity);
        tvRecipient.setTextSize(layoutSizes.font_size);
        tvRecipient.setTextColor(Color.WHITE);
        tvRecipient.setText(activity.getResources().getString(R.string.to_wallet_address));
        RelativeLayout.LayoutParams tvRecipientLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRecipientLayoutParameters.addRule(RelativeLayout.BELOW, title.getId());
        tvRecipientLayoutParameters.topMargin = spacing/2;
        tvRecipient.setId(R.id.tvRecipient); //Dinâmico
        tvRecipient.setLayoutParams(tvRecipientLayoutParameters);

        /*Campo de Endereço de Destino*/
        tvRecipient2 = new TextView(activity);
        tvRecipient2.setTextSize(layoutSizes.font_size_medium);
        tvRecipient2.setTextColor(Color.LTGRAY);
        tvRecipient2.setText(address);
        RelativeLayout.LayoutParams tvRecipient2LayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRecipient2LayoutParameters.addRule(RelativeLayout.BELOW, tvRecipient.getId());
        tvRecipient2.setId(R.id.tvRecipient2); //Dinâmico
        tvRecipient2.setLayoutParams(tvRecipient2LayoutParameters);

        /*Subtítulo - Montante*/
        tvAmount = new TextView(activity);
        tvAmount.setTextSize(layoutSizes.font_size);
        tvAmount.setTextColor(Color.WHITE);
        tvAmount.setText(activity.getResources().getString(R.string.to_amount));
        RelativeLayout.LayoutParams tvAmountLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvAmountLayoutParameters.addRule(RelativeLayout.BELOW, tvRecipient2.getId());
        tvAmountLayoutParameters.topMargin = spacing/2;
        tvAmount.setId(R.id.tvAmount); //Dinâmico
        tvAmount.setLayoutParams(tvAmountLayoutParameters);

        /*Campo de Montante*/
        tvAmount2 = new TextView(activity);
        tvAmount2.setTextSize(layoutSizes.font_size_medium);
        tvAmount2.setTextColor(Color.LTGRAY);
        tvAmount2.setText(amount + " UNIH");
        RelativeLayout.LayoutParams tvAmount2LayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // It uses the same anchor and top margin as tvAmount, with right gravity, so label and
        // value share one row: label on the left, value on the right.
        tvAmount2LayoutParameters.addRule(RelativeLayout.BELOW, tvRecipient2.getId());
        tvAmount2LayoutParameters.topMargin = spacing/2;
        tvAmount2.setGravity(Gravity.RIGHT);
        tvAmount2.setId(R.id.tvAmount2); //Dinâmico
        tvAmount2.setLayoutParams(tvAmount2LayoutParameters);

        int spacing2 = layoutSizes.fixed_screen_width/8;

        /*Subtítulo - Mensagem*/
        tvRemark = new TextView(activity);
        tvRemark.setTextSize(layoutSizes.font_size);
        tvRemark.setTextColor(Color.WHITE);
        tvRemark.setText(activity.getResources().getString(R.string.to_remark));
        RelativeLayout.LayoutParams tvRemarkLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRemarkLayoutParameters.topMargin = spacing/2;
        tvRemark.setId(R.id.tvRemark); //Dinâmico
        tvRemark.setLayoutParams(tvRemarkLayoutParameters);

        /*Mede a largura do rótulo de mensagem*/
        int spec_width = View.MeasureSpec.makeMeasureSpec(layoutSizes.fixed_screen_width/30 * 29 - layoutSizes.fixed_screen_width/9 , View.MeasureSpec.AT_MOST);
        int spec_height = View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED);
        tvRemark.measure(spec_width,spec_height);
        int width_tv_sincro = tvRemark.getMeasuredWidth();
        /*-----------------------------------------------------------------*/

        int paddings = finalWidth * 10 / 100;

        /*Campo de Mensagem*/
        tvRemark2 = new TextView(activity);
        tvRemark2.setTextSize(layoutSizes.font_size_medium);
        tvRemark2.setTextColor(Color.LTGRAY);
        // An empty remark is shown as "-", but the send call still passes the original empty
        // remark.
        if(remark.equals("")){
            tvRemark2.setText("-");
        }else{
            tvRemark2.setText(remark);
        }
        RelativeLayout.LayoutParams tvRemark2LayoutParameters = new RelativeLayout.LayoutParams(
                finalWidth - width_tv_sincro,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRemark2LayoutParameters.topMargin = spacing/2;
        tvRemark2LayoutParameters.leftMargin = paddings + width_tv_sincro;
        tvRemark2.setGravity(Gravity.RIGHT);
        tvRemark2.setId(R.id.tvRemark2); //Dinâmico
        tvRemark2.setLayoutParams(tvRemark2LayoutParameters);

        // Only the exact text "0" hides the amount row, so "0.0" still shows it. This test must
        // match the one that adds tvAmount to relativeLayout2, because the remark row may only
        // anchor to tvAmount when that view is added.
        if(!amount.equals("0")){
            tvRemarkLayoutParameters.addRule(RelativeLayout.BELOW, tvAmount.getId());
            tvRemark2LayoutParameters.addRule(RelativeLayout.BELOW, tvAmount.getId());
        }else{
            tvRemarkLayoutParameters.addRule(RelativeLayout.BELOW, tvRecipient2.getId());
            tvRemark2LayoutParameters.addRule(RelativeLayout.BELOW, tvRecipient2.getId());
        }

        /*Subtítulo - Descrição*/
        tvDesc = new TextView(activity);
        tvDesc.setTextSize(layoutSizes.font_size);
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setText(activity.getResources().getString(R.string.to_desc));
        RelativeLayout.LayoutParams tvDescLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvDescLayoutParameters.topMargin = spacing/2;
        tvDesc.setId(R.id.tvDesc); //Dinâmico
        tvDesc.setLayoutParams(tvDescLayoutParameters);

        tvDesc.measure(spec_width,spec_height);
        int width_tv_Desc = tvDesc.getMeasuredWidth();

        /*Campo de descrição*/
        tvDesc2 = new TextView(activity);
        tvDesc2.setTextSize(layoutSizes.font_size_medium);
        tvDesc2.setTextColor(Color.LTGRAY);
        tvDesc2.setText(memo);
        RelativeLayout.LayoutParams tvDesc2LayoutParameters = new RelativeLayout.LayoutParams(
                finalWidth - width_tv_sincro,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvDesc2LayoutParameters.topMargin = spacing/2;
        tvDesc2LayoutParameters.leftMargin = paddings + width_tv_Desc;
        tvDesc2.setGravity(Gravity.RIGHT);
        tvDesc2.setId(R.id.tvDesc2); //Dinâmico
        tvDesc2.setLayoutParams(tvDesc2LayoutParameters);

        tvDescLayoutParameters.addRule(RelativeLayout.BELOW, tvRemark2.getId());
        tvDesc2LayoutParameters.addRule(RelativeLayout.BELOW, tvRemark2.getId());

        /*Subtítulo - Taxa*/
        tvFee = new TextView(activity);
        tvFee.setTextSize(layoutSizes.font_size);
        tvFee.setTextColor(Color.WHITE);
        tvFee.setText(activity.getResources().getString(R.string.to_fee));
        RelativeLayout.LayoutParams tvFeeLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvFeeLayoutParameters.topMargin = spacing/2;
        tvFee.setId(R.id.tvFee); //Dinâmico
        tvFee.setLayoutParams(tvFeeLayoutParameters);

        // This is the same pairing as the amount row. tvDesc2 is added only when memo is not
        // empty, so the fee heading anchors to it only then. With an empty memo the heading goes
        // below tvRemark.
        if(memo.equals("")){
            tvFeeLayoutParameters.addRule(RelativeLayout.BELOW, tvRemark.getId());
        }else{
            tvFeeLayoutParameters.addRule(RelativeLayout.BELOW, tvDesc2.getId());
        }

        /*Grupo de botões para a seleção da taxa de transação*/
        final RadioGroup group = new RadioGroup(activity); //Dinâmico
        RelativeLayout.LayoutParams groupLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        groupLayoutParameters.addRule(RelativeLayout.BELOW, tvFee.getId());
        group.setLayoutParams(groupLayoutParameters);
        group.setId(R.id.rgFee); //Dinâmico

        // A tier is shown only when its value is non-empty, and remarkShow is never shown. Each click
        // stores the raw value string, without the " UNIH" text.
        if(!free.equals("")){
            RadioButton radioButton1 = new RadioButton(activity);
            radioButton1.setText(free + " UNIH " + activity.getResources().getString(R.string.free_fee));
            radioButton1.setTextColor(Color.WHITE);
            radioButton1.setTextSize(layoutSizes.font_size_medium);
            radioButton1.setPadding(50,20,0,20);
            // getDrawable(int) on a Context requires API level 21.
            radioButton1.setButtonDrawable(activity.getDrawable(R.drawable.custom_rb));
            group.addView(radioButton1);

            radioButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFee = free;
                    chosenFeeValue = "";
                }
            });
        }
        if(!slow.equals("")){
            RadioButton radioButton2 = new RadioButton(activity);
            radioButton2.setText(slow + " UNIH " + activity.getResources().getString(R.string.low_fee));
            radioButton2.setTextColor(Color.WHITE);
            radioButton2.setTextSize(layoutSizes.font_size_medium);
            radioButton2.setPadding(50,20,0,20);
            radioButton2.setButtonDrawable(activity.getDrawable(R.drawable.custom_rb));
            group.addView(radioButton2);

            radioButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFee = slow;
                    chosenFeeValue = "";
                }
            });
        }
        if(!optimal.equals("")){
            RadioButton radioButton3 = new RadioButton(activity);
            radioButton3.setText(optimal + " UNIH " + activity.getResources().getString(R.string.medium_fee));
            radioButton3.setTextColor(Color.WHITE);
            radioButton3.setTextSize(layoutSizes.font_size_medium);
            radioButton3.setPadding(50,20,0,20);
            radioButton3.setButtonDrawable(activity.getDrawable(R.drawable.custom_rb));
            group.addView(radioButton3);

            radioButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFee = optimal;
                    chosenFeeValue = "";
                }
            });
        }

        /*Uma outra linha de botões da taxa de transação para customização*/
        tvCustomize = new TextView(activity);
        tvCustomize.setTextSize(layoutSizes.font_size);
        tvCustomize.setTextColor(Color.WHITE);
        tvCustomize.setText(activity.getResources().getString(R.string.customize_fee));
        RelativeLayout.LayoutParams tvCustomizeLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvCustomizeLayoutParameters.addRule(RelativeLayout.BELOW, group.getId());
        tvCustomizeLayoutParameters.topMargin = spacing/2;
        tvCustomize.setId(R.id.tvCustomize); //Dinâmico
        tvCustomize.setLayoutParams(tvCustomizeLayoutParameters);

        // Labels come from the "display" key in feeOptions order, so a dialog item index also
        // indexes feeOptions. An empty list gives a dialog with no items.
        customizeLabels = new String[feeOptions.size()];
        for(int i = 0 ; i < feeOptions.size() ; i++){ //Total de taxas
            customizeLabels[i] = feeOptions.get(i).get("display"); //Valor que irá aparecer
        }

        final TextView tvSelectCustomizeFee = new TextView(activity);
        tvCustomizeFee = tvSelectCustomizeFee;
        tvSelectCustomizeFee.setText(activity.getResources().getString(R.string.select_customize));
        tvSelectCustomizeFee.setTextColor(Color.WHITE);
        tvSelectCustomizeFee.setTextSize(layoutSizes.font_size_medium);
        RelativeLayout.LayoutParams tvCustomizeFeeLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutMargins.screen_height/20);
        tvCustomizeFeeLayoutParameters.addRule(RelativeLayout.BELOW, tvCustomize.getId());
        tvCustomizeFeeLayoutParameters.topMargin = spacing/2;
        tvSelectCustomizeFee.setGravity(Gravity.CENTER);
        tvSelectCustomizeFee.setBackgroundResource(R.drawable.v2_corner2);
        tvSelectCustomizeFee.setId(R.id.tvCustomizeFee); //Dinâmico
        tvSelectCustomizeFee.setLayoutParams(tvCustomizeFeeLayoutParameters);

        tvSelectCustomizeFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is the value of AlertDialog.THEME_HOLO_DARK.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity , AlertDialog.THEME_HOLO_DARK);
                // -1 opens the list with no item checked.
                builder.setSingleChoiceItems(customizeLabels, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Choosing a custom fee clears the radio tier both in state and on screen.
                        selectedFee = "";
                        group.clearCheck();
                        // Label and value are read from the entry at the tapped index. A missing
                        // "display" or "value" key throws NullPointerException here.
                        tvSelectCustomizeFee.setText((feeOptions.get(item).get("display")).toString()); //Label exibido na atividade
                        // Item 0 shows its label but sets no value. Because selectedFee was
                        // cleared just above, picking it leaves no fee, and the send click shows
                        // invalidFee.
                        chosenFeeValue = item != 0 ? (feeOptions.get(item).get("value")).toString() : ""; //Valor atribuído à escolha, opção 0 é inválida
                        // feeDialog is assigned right after create(), before the dialog is shown,
                        // so it is set by the time an item is clicked.
                        feeDialog.dismiss();// dismiss the alertbox after chose option
                    }
                });
                feeDialog = builder.create();
                feeDialog.show();
            }
        });

        /*Campo de PIN*/
        final EditText pin = new EditText(activity);
        pin.setBackground(null);
        pin.setTextSize(layoutSizes.font_size_medium);
        pin.setTextColor(Color.WHITE);
        pin.setHint(R.string.pincap_name);
        pin.setHintTextColor(0x80FFFFFF);
        // The field is masked but uses the text keyboard, so letters can be typed. The send
        // handler checks the content.
        pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams pinLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                spacing2);
        pinLayoutParameters.addRule(RelativeLayout.BELOW, tvCustomizeFee.getId());
        pinLayoutParameters.topMargin = spacing/2;
        pin.setId(R.id.etTac); //Dinâmico
        pin.setLayoutParams(pinLayoutParameters);

        /*Separador abaixo do campo de PIN*/
        View separator = new View(activity);
        separator.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 5));
        separator.setBackgroundColor(Color.parseColor("#000000"));
        separator.setBackgroundColor(Color.WHITE);
        // These params replace the LinearLayout params set above, so the line is 1 px high and
        // sits under the PIN field.
        RelativeLayout.LayoutParams separatorLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                1);
        separatorLayoutParameters.addRule(RelativeLayout.BELOW, pin.getId());
        separator.setLayoutParams(separatorLayoutParameters);

        /*Botão SEND*/
        final Button sendButton = new Button(activity); //Dinâmico
        sendButton.setText(activity.getResources().getString(R.string.send));
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundResource(R.drawable.v2_corner2);
        RelativeLayout.LayoutParams sendButtonLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutMargins.screen_height/16);
        // The button anchors to the PIN field, not the separator. The 1 px separator lies inside
        // the button's top margin.
        sendButtonLayoutParameters.addRule(RelativeLayout.BELOW, pin.getId());
        sendButtonLayoutParameters.topMargin = spacing2;
        sendButton.setLayoutParams(sendButtonLayoutParameters);
        sendButton.setId(R.id.btnSend); //Dinâmico

        // Each click reads loginInfo[3] as an int and also uses loginInfo[5]. A non-numeric
        // loginInfo[3] throws NumberFormatException before any PIN check.
        View.OnClickListener sendButtonOnClickListener = new View.OnClickListener() { // Define a ação do botão de envio
            @Override
            public void onClick(View v) { // Método executado ao clicar no botão

                // Busca a chave privada associada ao id do usuário logado
                String privateKey = Bp2_MemberArea.db.getAllPrivate(Integer.parseInt(loginInfo[3]));

                // Executa a validação da senha de segurança
                String pinString = pin.getText().toString();
                // matches() requires the whole text to be digits: "123456" passes, "12 456" fails.
                // CASE_INSENSITIVE does not change how digits match.
                Pattern p = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(pinString);
                String pinIsDigits = m.matches() ? "true" : "false";

                // This runs before the regex test, which also fails on an empty string. In this
                // order an empty field shows invalidPin instead of invalidPINFormat.
                if (pinString.equals("")) { // Verifica se o campo de senha está em branco
                    Toast.makeText(activity, R.string.invalidPin, Toast.LENGTH_LONG).show(); // Mensagem de erro
                }
                else if (pinIsDigits.equals("false") ){ // Verifica se a senha contém algo além de dígitos
                    Toast.makeText(activity, R.string.invalidPINFormat, Toast.LENGTH_LONG).show(); // Mensagem de erro
                }
                else if (pinString.length() != 6) { // Verifica se a senha tem 6 dígitos
                    Toast.makeText(activity, R.string.invalidPINFormat, Toast.LENGTH_LONG).show(); // Mensagem de erro
                }
                else if (selectedFee.equals("") && chosenFeeValue.equals("")) { //Verifica se existe ao menos uma taxa selecionada antes do envio
                    Toast.makeText(activity, R.string.invalidFee, Toast.LENGTH_LONG).show(); // Mensagem de erro
                } else {

                    // The button is disabled and hidden before send_coin is called, so repeated
                    // taps cannot start a second send from this screen.
                    sendButton.setEnabled(false); //Disable button

                    String fee = selectedFee;
                    // A non-empty custom value wins over the tier. Picking a tier clears the
                    // custom value, and picking a custom value clears the tier, so the fee sent is
                    // the one picked last.
                    if (!chosenFeeValue.equals("")) { fee = chosenFeeValue; }

                    //Oculta o botão durante o envio
                    sendButton.setVisibility(View.INVISIBLE);

                    //Executar envio do coin através de uma função static de BFc_UniSendCoin
                    BFc_UniSendCoin.send_coin(loginInfo[3] , privateKey , address , "uni.main" , amount , fee , remark , pinString ,
                                                Bee_UniSend.cur_max_amount , loginInfo[5] , activity);

                }
            }
        };
        sendButton.setOnClickListener(sendButtonOnClickListener);
        /*----------------------------------------------------------------------*/

        /*Botão de Retorno*/
        Button backButton = new Button(activity);
        backButton.setText(R.string.backcapname);
        backButton.setTextSize(layoutSizes.font_size_medium);
        backButton.setTextColor(Color.BLACK);
        backButton.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams backButtonLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutMargins.screen_height/16);
        backButtonLayoutParameters.topMargin = spacing2 / 3;
        backButtonLayoutParameters.addRule(RelativeLayout.BELOW, sendButton.getId());
        backButton.setLayoutParams(backButtonLayoutParameters);

        backButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {

            /*Retornar para o fluxo anterior*/
            currentLayout.removeView(primaryRelativeLayout);

            // Both views are looked up on the activity on every click. If either id is absent from
            // the current layout, the call throws NullPointerException. Hiding and showing work by
            // alpha only.
            ScrollView sendView = activity.findViewById(R.id.sendcoin);
            ImageView qrview = activity.findViewById(R.id.ivQR);

            qrview.setAlpha(0);

            sendView.setAlpha(1);

        }});

        /*Montar layout dinâmico*/
        if(!amount.equals("0")) {
            relativeLayout2.addView(tvAmount); //Valor a ser transferido
            relativeLayout2.addView(tvAmount2);
        }
        if(!memo.equals("")) {
            relativeLayout2.addView(tvDesc);
            relativeLayout2.addView(tvDesc2);
        }
        relativeLayout2.addView(tvRemark);
        relativeLayout2.addView(tvRemark2);
        relativeLayout2.addView(title); //Título
        relativeLayout2.addView(tvRecipient); //Endereço de destino
        relativeLayout2.addView(tvRecipient2);
        relativeLayout2.addView(tvFee); //Taxa de transação
        relativeLayout2.addView(group);
        relativeLayout2.addView(tvCustomize);
        relativeLayout2.addView(tvSelectCustomizeFee);
        relativeLayout2.addView(pin);
        relativeLayout2.addView(separator);
        relativeLayout2.addView(sendButton);

        // The back button is added only when memo is empty.
        if(memo.equals("")) {
            relativeLayout2.addView(backButton);
        }

        primaryScrollView.addView(relativeLayout2);
        primaryRelativeLayout.addView(primaryScrollView);

        //Animação de aparecimento na tela
        Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
        primaryRelativeLayout.startAnimation(slideIn);

        // This raises the preview above its siblings in currentLayout so it is drawn over the send
        // screen.
        primaryRelativeLayout.setZ(5);

        // Each call adds a new preview and replaces the static relativeLayout2. Earlier previews
        // stay in currentLayout until their own back button removes them.
        currentLayout.addView(primaryRelativeLayout);

    }
}
