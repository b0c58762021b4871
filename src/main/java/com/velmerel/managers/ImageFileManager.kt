package com.velmerel.managers

import android.content.Context
import java.io.File

/**
 * Gerenciador centralizado de arquivos de imagem.
 * Fornece métodos utilitários para trabalhar com diretórios
 * e arquivos de imagem do aplicativo de forma padronizada.
 */
object ImageFileManager {

    /**
     * Obtém o diretório de imagens do aplicativo
     * Este diretório é privado
     */
    fun getImagesDir(context: Context): File {
        // getDir creates the directory when it is missing.
        return context.getDir("Imageslk", Context.MODE_PRIVATE)
    }

    /**
     * Cria o arquivo para a imagem original
     *
     * @param context Contexto da aplicação
     * @param parent Diretório onde salvar
     * @return Arquivo para imagem original
     */
    fun createOriginalImageFile(context: Context, parent: File = getImagesDir(context)): File {
        // Only a path is built and no file is created. Two calls within the same millisecond in
        // one directory return the same file.
        return File(parent, "${System.currentTimeMillis()}_Original.jpg")
    }
}
