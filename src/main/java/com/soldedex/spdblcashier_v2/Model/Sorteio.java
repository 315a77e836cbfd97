/*
 * Immutable data for one row of the round list. SorteioAdapter reads every getter each time it
 * draws a row, and imagem is passed to setBackgroundResource, so it must be a drawable resource
 * id.
 */
package com.soldedex.spdblcashier_v2.Model;

/**
 * One scheduled round as the list shows it. The prize texts come already labelled; imagem is the
 * drawable that tells the kind of round (regular, special, super special).
 */
public class Sorteio {
    /**
     * Shown after the Translator round-id label and a colon.
     */
    private final String idSorteio;
    /**
     * Shown as it is; no date parsing or formatting happens here.
     */
    private final String dataSorteio;
    /**
     * Shown after the card-value label and a colon, with no number formatting applied here.
     */
    private final String betValue;
    private final String premioBingo;
    private final String premioDupla;
    private final String premioLinha;
    private final String premioTotal;
    private final int imagem;

    public Sorteio(String idSorteio, String dataSorteio, String betValue, String premioBingo, String premioDupla, String premioLinha, String premioTotal, int imagem) {
        this.idSorteio = idSorteio;
        this.dataSorteio = dataSorteio;
        this.betValue = betValue;
        this.premioBingo = premioBingo;
        this.premioDupla = premioDupla;
        this.premioLinha = premioLinha;
        this.premioTotal = premioTotal;
        this.imagem = imagem;
    }

    public String getIdSorteio() {
        return idSorteio;
    }

    public String getDataSorteio() {
        return dataSorteio;
    }

    public String getBetValue() {
        return betValue;
    }

    public String getPremioBingo() {
        return premioBingo;
    }

    public String getPremioDupla() {
        return premioDupla;
    }

    public String getPremioLinha() {
        return premioLinha;
    }

    public String getPremioTotal() {
        return premioTotal;
    }

    public int getImagem() {
        return imagem;
    }
}
